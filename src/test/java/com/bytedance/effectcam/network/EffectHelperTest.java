/*
 * Drives the effect manager through the EffectHelper singleton against the stub server; each test
 * initialises it with a key beforehand and destroys it afterwards. Each helper method wraps one
 * listener-based call in an AtomicReference that the success or failure method fills, then runs
 * the main looper until it is set. A test therefore gets back either the result or the
 * EffectException as a plain value, and checks its type and error code. The last two tests go past
 * the helper: one builds a CheckEffectUpdateTask from the manager's private fields, the other
 * points the host preference at a local HttpServer.
 */
package com.bytedance.effectcam.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.ss.android.ugc.effectmanager.common.task.EffectException;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelCheckListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectStatusListener;
import com.ss.android.ugc.effectmanager.effect.listener.StudioEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffect;
import com.ss.android.ugc.effectmanager.effect.model.StudioEffectModel;
import com.ss.android.ugc.effectmanager.effect.result.CheckUpdateResult;
import com.ss.android.ugc.effectmanager.effect.task.CheckEffectUpdateTask;
import com.sun.net.httpserver.HttpServer;

import com.bytedance.effectcam.StubServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The effect manager through EffectHelper, against the stub server's effect platform.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectHelperTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * One shared instance serves every test, which is why setUp and tearDown bracket each test
     * with initManager and onDestroy.
     */
    private final EffectHelper helper = EffectHelper.getInstance();

    @Before
    public void setUp() {
        helper.initManager("test-key");
    }

    @After
    public void tearDown() {
        // Destroys the manager this test initialised, so the next test's initManager does not
        // build on a manager left from this one.
        helper.onDestroy();
    }

    /**
     * Runs the main looper until a listener has answered.
     */
    static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // The wait ends only on a non-null value. Every listener here sets something non-null, a
        // boxed Boolean, a response, an effect or an exception, so both the success and the
        // failure path end it.
        StubServerRule.await(() -> ref.get() != null);
        return ref.get();
    }

    /**
     * Returns a Boolean on success and the EffectException on failure; callers tell the two apart
     * by type or by cast.
     */
    private Object checkUpdate(String panel) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        helper.checkEffectUpdate(panel, new ChannelCheckListener() {
            public void checkChannelSuccess(boolean hasUpdate) { result.set(hasUpdate); }
            public void checkChannelFailed(EffectException e) { result.set(e); }
        });
        return await(result);
    }

    private Object fetchList(String panel, boolean fromCache) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        EffectChannelListener listener = new EffectChannelListener() {
            public void onSuccess(EffectChannelResponse response) { result.set(response); }
            public void onFail(EffectException e) { result.set(e); }
        };
        // true reads the stored panel and false fetches it from the network; that branch decides
        // whether an empty cache fails.
        if (fromCache) {
            helper.fetchEffectListFromCache(panel, listener);
        } else {
            helper.fetchEffectListFromNet(panel, listener, false);
        }
        return await(result);
    }

    private Object fetchStudio(StudioEffectModel model, StudioEffect download) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        StudioEffectListener listener = new StudioEffectListener() {
            public void onSuccess(StudioEffect effect) { result.set(effect); }
            public void onFail(EffectException e) { result.set(e); }
        };
        // A null download asks for the effect the model names; a given StudioEffect is downloaded
        // and unzipped instead.
        if (download == null) {
            helper.fetchStudioEffectUri(model, listener);
        } else {
            helper.fetchStudioEffect(download, listener);
        }
        return await(result);
    }

    @Test
    public void panelListWithCategoriesIsCachedAndCheckedForUpdates() throws Exception {
        // Before anything is cached the first check reports an update.
        assertEquals(true, checkUpdate("default"));
        // Nothing is stored yet, so the cache read fails rather than returning an empty list.
        assertTrue(fetchList("default", true) instanceof EffectException);

        // The network fetch returns three effects across two categories; the first category is
        // "hot", and its second effect is "Sunglasses".
        EffectChannelResponse list = (EffectChannelResponse) fetchList("default", false);
        assertEquals(3, list.getAllCategoryEffects().size());
        assertEquals(2, list.getCategoryResponseList().size());
        assertEquals("hot", list.getCategoryResponseList().get(0).getName());
        assertEquals("Sunglasses", list.getCategoryResponseList().get(0).getTotalEffects().get(1).getName());
        // The network fetch stored the panel, so the cache read now returns the same three
        // effects.
        assertEquals(3, ((EffectChannelResponse) fetchList("default", true)).getAllCategoryEffects().size());

        // the first check after an install asks for the whole panel, later ones compare versions
        assertEquals(true, checkUpdate("default"));
        assertEquals(false, checkUpdate("default"));
        // A panel the server does not list fails with error code 2001.
        assertEquals(2001, ((EffectException) fetchList("nopanel", false)).getErrorCode());
    }

    @Test
    public void fetchedEffectIsUnzippedIntoItsFolder() throws Exception {
        Effect effect = ((EffectChannelResponse) fetchList("filter", false)).getAllCategoryEffects().get(0);
        // The effect has not been downloaded yet, so it is not reported as existing until
        // fetchEffect has unzipped it.
        assertFalse(helper.checkEffectExist(effect));
        AtomicReference<Object> result = new AtomicReference<>();
        helper.fetchEffect(effect, new EffectStatusListener() {
            public void onStart(Effect e) { }
            public void onSuccess(Effect e) { result.set(e); }
            public void onFail(Effect e, EffectException ex) { result.set(ex); }
        });
        // The success listener receives the same effect that was asked for, and its unzip path now
        // holds config.json.
        assertEquals(effect, await(result));
        assertTrue(new File(effect.getUnzipPath(), "config.json").isFile());
        assertTrue(helper.checkEffectExist(effect));
    }

    @Test
    public void platformAndStudioEffectsAreFetchedByIdOrFail() throws Exception {
        // App effect id "103" resolves to the effect named Snowfall; passing that result back as a
        // download saves and unzips it.
        StudioEffect platform = (StudioEffect) fetchStudio(StudioEffectModel.valueOfAppEffectId("103"), null);
        assertEquals("Snowfall", platform.getName());
        StudioEffect saved = (StudioEffect) fetchStudio(null, platform);
        assertTrue(new File(saved.getUnzipPath(), "config.json").isFile());
        // An id the server does not know fails with error code 2004.
        assertEquals(2004, ((EffectException) fetchStudio(StudioEffectModel.valueOfAppEffectId("999"), null)).getErrorCode());

        // a studio device shows nothing until the studio sets an effect
        StudioEffectModel device = StudioEffectModel.valueOfLoop("device-1");
        assertEquals(1300, ((EffectException) fetchStudio(device, null)).getErrorCode());
        // A POST to the stub's studio endpoint sets effect 102 for device-1, so the next lookup
        // for that device returns it.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url(
                "/effect/api/studio/effect?studio_device_id=device-1&effect_id=102")).openConnection();
        post.setRequestMethod("POST");
        assertEquals(200, post.getResponseCode());
        assertEquals("102", ((StudioEffect) fetchStudio(device, null)).getId());
    }

    @Test
    public void canceledUpdateCheckReportsOnlyTheCancel() throws Exception {
        fetchList("default", false); // a cached panel takes the check on to the network
        checkUpdate("default"); // the first check after an install stores the app version
        List<Object> results = new ArrayList<>();
        // Collects every message posted to the main looper, so the size of the list shows how many
        // results the task posted.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.obj);
            }
        };
        // Reads the private manager and its context by reflection, so the task is built from the
        // same context the helper uses.
        Object manager = ReflectionHelpers.getField(helper, "mEffectManager");
        CheckEffectUpdateTask task = new CheckEffectUpdateTask(
                ReflectionHelpers.getField(manager, "effectContext"), "check", handler, "default");
        Thread.currentThread().interrupt(); // as the manager's destroy does to a running task
        // Runs synchronously on the test thread, which is the thread carrying the interrupt flag.
        task.run();
        // Clears the flag again so the looper idling and any later waits on this thread are not
        // interrupted.
        Thread.interrupted();
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        // Only one result is posted, and it carries error code 10001.
        assertEquals(10001, ((CheckUpdateResult) results.get(0)).getError().getErrorCode());
    }

    @Test
    public void studioAnswerWithoutAnEffectFails() throws Exception {
        // Port 0 makes the system pick a free loopback port, read back through getAddress.
        HttpServer noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        noData.createContext("/", exchange -> {
            // The body has a status code but no effect data.
            byte[] body = "{\"status_code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noData.start();
        try {
            // Writes this server's address into the selected_host preference; commit writes
            // synchronously, so the value is in place before the fetch starts.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("selected_host", "http://127.0.0.1:" + noData.getAddress().getPort()).commit();
            Object result = fetchStudio(StudioEffectModel.valueOfLoop("device-1"), null);
            // An answer with no effect in it fails with error code 10002.
            assertEquals(10002, ((EffectException) result).getErrorCode());
        } finally {
            // Stopped in finally so the server is shut down even when an assertion above fails.
            noData.stop(0);
        }
    }
}
