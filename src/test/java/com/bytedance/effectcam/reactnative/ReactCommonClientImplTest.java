/*
 * Opens a ListScene page through RNActivityTest.open, takes the ReactCommonModule from the React
 * manager's current context, and calls its bridge methods directly with a Callback that records
 * the arguments. The result helper relies on a successful answer carrying null first and the value
 * second, while answer returns the raw arguments so failures can be checked. Calls that block,
 * such as compositing remote images and downloading, run on a new thread through onBridgeThread
 * while the test thread runs the main looper until they finish. Image results are checked by
 * decoding the files the module returns.
 */
package com.bytedance.effectcam.reactnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.libinit.account.LoginManager;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.bytedance.effectcam.ui.deeplink.DeepLinkActivity;
import com.bytedance.effectcam.ui.preview.ImageScaleActivity;
import com.bytedance.sdk.account.ApiLogoutThread;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** Each bridge call as a page makes it: through the module from the manager's context, on its own thread where it blocks. */
@RunWith(RobolectricTestRunner.class)
public class ReactCommonClientImplTest {
    @Rule public StubServerRule server = new StubServerRule();
    /**
     * Set by page(), so each test calls page() before using it.
     */
    private ReactCommonModule bridge;

    private RNActivity page() {
        RNActivity page = RNActivityTest.open("module_name=ListScene").get();
        bridge = ReactUtils.getManager().getCurrentReactContext().getNativeModule(ReactCommonModule.class);
        return page;
    }

    /** The page's callback: what the module handed back. */
    private static Object[] answer(Consumer<Callback> call) {
        // The reference is read as soon as the call returns, so only a callback invoked during the
        // call is seen; a later answer would leave this null.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        call.accept(answer::set);
        return answer.get();
    }

    /**
     * Asserts the error slot is null and returns the value; for example, [null, true] gives true.
     */
    private static Object result(Consumer<Callback> call) {
        Object[] answer = answer(call);
        assertEquals(null, answer[0]);
        return answer[1];
    }

    /**
     * Runs the call on a fresh thread while the test thread polls isDone and keeps the main looper
     * running for anything the call posts; get rethrows a failure from the call as an
     * ExecutionException.
     */
    private static <T> T onBridgeThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        StubServerRule.await(task::isDone);
        return task.get();
    }

    /**
     * Takes alternating keys and values, so map("uuid", "7") gives {uuid=7}. An odd count overruns
     * the array at i + 1, and a key that is not a String fails its cast.
     */
    private static ReadableMap map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return Arguments.makeNativeMap(map);
    }

    private static Bitmap decode(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // BitmapFactory returns null for bytes it cannot decode, so a bad file shows up later as a
        // NullPointerException rather than here.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void opensScenesAndLinksAndCloses() {
        RNActivity page = page();
        // openScene starts an activity whose extras carry the component name and each entry of the
        // params map.
        assertEquals(true, result(c -> bridge.openScene(page.getReactId(), "DetailScene", map("uuid", "7"), c)));
        Intent scene = shadowOf(page).getNextStartedActivity();
        assertEquals("DetailScene", scene.getStringExtra(RNConstans.COMPONENT_NAME));
        assertEquals("7", scene.getStringExtra("uuid"));

        // The clock is moved on 2 s so the first link does not count as too soon after the scene
        // was opened.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(true, result(c -> bridge.openSchema(page.getReactId(), "effectcam://root/message?tab=2", c)));
        Intent link = shadowOf(page).getNextStartedActivity();
        // Resolving the started Intent through the package manager shows which activity handles
        // the link; the query's tab becomes a string extra.
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        assertEquals("2", link.getStringExtra("tab"));
        assertEquals(false, result(c -> bridge.openSchema(page.getReactId(), "effectcam://root/message", c)));   // within 1 s
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // After another 2 s an unknown scheme is still refused, so this false comes from the
        // scheme and not from timing.
        assertEquals(false, result(c -> bridge.openSchema(page.getReactId(), "nowhere://page", c)));

        assertEquals(false, result(c -> bridge.close("no-such-page", c)));
        // An id that matches no page answers false; the page's own id answers true and finishes
        // it.
        assertEquals(true, result(c -> bridge.close(page.getReactId(), c)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginStateAndLogoutReachThePage() throws Exception {
        RNActivity page = page();
        assertEquals(false, result(bridge::isLogin));
        // Before login the user id is the empty string, not null; after logging in with user_id 42
        // it is the string "42".
        assertEquals("", result(bridge::getUserId));
        LoginManager.getInstance().login("{\"user_id\":42}");
        assertEquals(true, result(bridge::isLogin));
        assertEquals("42", result(bridge::getUserId));
        bridge.logout();
        // Waits, for at most 30 s, until no ApiLogoutThread is alive, polling every 10 ms.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && Thread.getAllStackTraces().keySet().stream().anyMatch(ApiLogoutThread.class::isInstance); ) {
            Thread.sleep(10);
        }
        System.gc(); // the logout thread has posted its answer and ended: only the answer holds the call
        assertTrue(StubServerRule.await(page::isFinishing));
        assertEquals(false, result(bridge::isLogin));
        // After logout the page finishes and starts MainRNActivity, and the last two events sent
        // are loginSuccess then logoutSuccess.
        assertEquals(MainRNActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        List<Pair<String, Object>> events = ReactEventSender.getReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).getSentEvents();
        assertEquals("[loginSuccess, logoutSuccess]", "[" + events.get(events.size() - 2).first + ", "
                + events.get(events.size() - 1).first + "]");
    }

    @Test
    public void savesAndSharesFiles() throws Exception {
        page();
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 × 30 PNG written to the cache directory serves as the file to save and share.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String saved = (String) result(c -> bridge.saveFile(image.getPath(), c));
        assertTrue(saved.endsWith("/EffectCam/image/card.png"));
        // The saved copy lands under EffectCam/image with the same name and the same bytes.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(saved).toPath()));

        // A local image share broadcasts a media scanner request for a non-empty file; the
        // callback's answer is not needed here.
        bridge.share(map("platform", "local", "type", "image", "image", image.getPath()), args -> { });
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
        // A missing file answers with a map holding the message in the first argument.
        assertEquals("{message=file not found}",
                answer(c -> bridge.share(map("platform", "local", "type", "image", "image", "/no/such.png"), c))[0].toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void composesQrCodesAndViewsImages() throws Exception {
        RNActivity page = page();
        String avatar = server.url("/api/effect/image/avatar/7.png");
        // One point: the avatar drawn at 0,0 in a 50 by 50 box.
        ReadableArray points = new ReadableArray() {
            public int size() {
                return 1;
            }

            public ReadableMap getMap(int index) {
                return map("url", avatar, "x", 0, "y", 0, "width", 50, "height", 50);
            }
        };
        // Compositing fetches the avatar from the stub server, so it runs through onBridgeThread.
        Bitmap composite = decode((String) onBridgeThread(() -> result(c -> bridge.compositePhotos(
                map("width", 200, "height", 100, "backgroundColor", "#00FF00"), points, c))));
        assertEquals(200, composite.getWidth());
        // The pixel at 150,50 lies outside the 50 by 50 box and stays the opaque green background;
        // the one at 25,25 is inside the box and must differ.
        assertEquals(0xff00ff00, composite.getPixel(150, 50));
        assertTrue(composite.getPixel(25, 25) != 0xff00ff00);

        Bitmap qr = decode((String) result(c -> bridge.generateQRCode("effectcam://root/profile?uid=42", 200, c)));
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR pixels are copied into an int array and read back with zxing's PURE_BARCODE hint;
        // the decoded text must equal the input.
        assertEquals("effectcam://root/profile?uid=42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        bridge.viewImage(map("image", avatar));
        // viewImage starts an activity; it is built here from that Intent to check
        // ImageScaleActivity itself.
        Activity viewer = Robolectric.buildActivity(ImageScaleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ImageView image = viewer.findViewById(R.id.iv);
        // The image loads asynchronously, so the test waits until the view has a drawable.
        assertTrue(StubServerRule.await(() -> image.getDrawable() != null));
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same point 50 ms apart make a tap; idling the looper for 1 s
        // runs the delayed handling that finishes the viewer.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void downloadsFiles() throws Exception {
        page();
        // Downloads the stub image under the name code.png with caching off; the returned path
        // ends in that name and decodes to a non-empty image.
        String file = (String) onBridgeThread(() -> result(c -> bridge.downloadFile(server.url("/api/effect/image/code/5.png"),
                map("filename", "code.png", "cache", false, "cacheExpires", "temporarily"), c)));
        assertTrue(file.endsWith("/code.png"));
        assertTrue(decode(file).getWidth() > 0);
        // A URL with nothing behind it answers with "download failed" as the only argument.
        assertArrayEquals(new Object[] {"download failed"}, onBridgeThread(() -> answer(c -> bridge.downloadFile(
                server.url("/api/effect/image/none"), map("filename", "none", "cacheExpires", ""), c))));
    }

    @Test
    public void logsEventsToAppLog() {
        page();
        bridge.logEventV1("rn_click", "label", "share", "extra", "1");
        bridge.logEventV3("rn_enter", map("page", "ListScene", "count", 3));
        String log = ShadowLog.getLogsForTag("AppLog").toString();
        // Both the V1 and the V3 call must show up under the AppLog tag as "event event_v3/" plus
        // the event name; the whole log is the failure message.
        assertTrue(log, log.contains("event event_v3/rn_click") && log.contains("event event_v3/rn_enter"));
    }
}
