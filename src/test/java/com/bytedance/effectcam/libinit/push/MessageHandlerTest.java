/*
 * Exercises push handling end to end in Robolectric. A JSON message goes through
 * MessageAppManager, which must start MessageHandler; the service then posts a notification whose
 * content intent leads through DeepLinkActivity to the screen for its open_url. Taps that the push
 * SDK handles itself go through MessageDepend, which rewrites scene links to home pages only while
 * a home is open. A stub server serves images, and one test runs the application as the push
 * process.
 */
package com.bytedance.effectcam.libinit.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.reactnative.RNActivity;
import com.bytedance.effectcam.ui.MainActivity;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.bytedance.effectcam.ui.deeplink.DeepLinkActivity;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * Push messages through the push SDK stand-in: the notification, and the screen that its tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {
    @Rule
    public StubServerRule server = new StubServerRule();
    /**
     * Both fields come from the Robolectric application, which is created anew for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static String message(int id, String openUrl, String imageUrl) {
        return "{\"id\":" + id + ",\"title\":\"title " + id + "\",\"text\":\"text " + id + "\",\"open_url\":\""
                + openUrl + "\"" + (imageUrl == null ? "" : ",\"image_url\":\"" + imageUrl + "\"") + "}";
    }

    /** The SDK hands the message over; the system then runs the service that it started. */
    private MessageHandler deliver(String message) {
        // startCommand(0, 1) passes no flags and start id 1, as the system does for a first start.
        return Robolectric.buildService(MessageHandler.class, send(message)).create().startCommand(0, 1).get();
    }

    private Intent send(String message) {
        // The SDK must accept the message, and the first service it started must be
        // MessageHandler.
        assertTrue(MessageAppManager.inst().handleMessage(app, 0, message, 0, null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessageHandler.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The push SDK's tap on a notification of its own. */
    private String tap(String url) {
        // Id 3 is used for every tap; the returned string is the data of the activity that the tap
        // started, so it shows any rewrite of the link.
        MessageDepend.inst().onClickNotPassThroughNotification(app, 0, message(3, url, null), 0, null);
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    /** Starts the activity that the intent resolves to, and returns the one that it starts in turn. */
    private Intent follow(Intent intent) {
        // Every link here must resolve to DeepLinkActivity, and the activity that DeepLinkActivity
        // starts next is returned.
        assertEquals(DeepLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, intent).setup().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home that a tapped link shows while a home is open: CLEAR_TOP without SINGLE_TOP makes it anew. */
    private MainRNActivity openHome(String url) {
        Intent intent = follow(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // For flags CLEAR_TOP | NEW_TASK the mask leaves CLEAR_TOP and the check passes; CLEAR_TOP
        // | SINGLE_TOP would fail.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        return Robolectric.buildActivity(MainRNActivity.class, intent).setup().get();
    }

    @Test
    public void messagesBecomeNotificationsWhoseTapsOpenTheirScreens() throws Exception {
        // The page carries its own query, which must come back intact as the uri parameter.
        String page = "http://example.org/event?id=9&lang=en";
        deliver(message(1, page, server.url("/api/effect/image/avatar/1.png")));
        deliver(message(2, "effectcam://root/message", null));
        // Notifications may appear only after work on the main looper, so await polls for both of
        // them for up to 30 s.
        assertTrue(StubServerRule.await(() -> shadowOf(manager).getAllNotifications().size() == 2));

        // Notification ids equal message ids, so message 1 is found under id 1.
        Notification web = shadowOf(manager).getNotification(1);
        assertEquals("title 1", web.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.status_icon_l, web.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.push_notification_channel),
                manager.getNotificationChannel(web.getChannelId()).getName());
        // Message 1's image comes from the stub server; message 2 has no image_url, yet it also
        // gets a large icon.
        assertNotNull(web.getLargeIcon());
        web.contentIntent.send();
        // The content intent lands in DeepLinkActivity, which turns a web page into an RNActivity
        // with the WebviewScene module.
        Intent rn = follow(shadowOf(app).getNextStartedActivity());
        assertEquals(RNActivity.class.getName(), rn.getComponent().getClassName());
        assertEquals("WebviewScene", rn.getData().getQueryParameter("module_name"));
        assertEquals(page, rn.getData().getQueryParameter("uri"));
        // Building it checks that RNActivity starts from this intent without failing.
        Robolectric.buildActivity(RNActivity.class, rn).setup();

        Notification home = shadowOf(manager).getNotification(2);
        assertNotNull(home.getLargeIcon());
        home.contentIntent.send();
        Intent main = follow(shadowOf(app).getNextStartedActivity());
        assertEquals(MainRNActivity.class.getName(), main.getComponent().getClassName());
        // A root link opens the home, with the link kept as the intent's data.
        assertEquals(Uri.parse("effectcam://root/message"), main.getData());
        Robolectric.buildActivity(MainRNActivity.class, main).setup();
    }

    @Test
    public void noNotificationWhileNotificationsAreOff() throws Exception {
        // With notifications off, the handler must stop itself and post nothing.
        shadowOf(manager).setNotificationsEnabled(false);
        MessageHandler handler = deliver(message(4, "effectcam://root/message", null));
        assertTrue(StubServerRule.await(() -> shadowOf(handler).isStoppedBySelf()));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void sceneLinksOpenTheHomesPagesOnlyWhileTheHomeIsOnTop() {
        String rank = "effectcam://reactnative?module_name=RankScene";
        // With no home open, the link comes back unchanged.
        assertEquals(rank, tap(rank));
        Robolectric.buildActivity(MainRNActivity.class).setup();
        // Clearing the queue drops whatever the home's setup started, so the next read returns the
        // tap's own intent.
        shadowOf(app).clearNextStartedActivities();
        // With the home open, the rank and message scenes map to root pages, and a self profile
        // keeps only its achievement parameters.
        assertEquals("effectcam://root/rank", tap(rank));
        assertEquals("effectcam://root/message", tap("effectcam://reactnative?module_name=MessageScene"));
        assertEquals("effectcam://root/profile?show_achv=1&achv_title=t&achv_msg=m",
                tap("effectcam://reactnative?module_name=ProfileScene&isSelf=1&show_achv=1&achv_title=t&achv_msg=m"));
        String other = "effectcam://reactnative?module_name=ProfileScene&isSelf=0";
        // A profile that is not the user's own is left as it is.
        assertEquals(other, tap(other));

        assertEquals(Uri.parse("effectcam://root/message"),
                openHome(tap("effectcam://reactnative?module_name=MessageScene")).getIntent().getData());
        // show_achv=1 makes the home add a fragment tagged achievement once the looper runs.
        MainRNActivity profile = openHome(tap("effectcam://reactnative?module_name=ProfileScene&isSelf=1&show_achv=1"));
        ShadowLooper.idleMainLooper();
        assertNotNull(profile.getSupportFragmentManager().findFragmentByTag("achievement"));
    }

    @Test
    public void unknownLinksOpenTheLauncher() {
        // Whatever the tap makes of an ftp link, a view intent on it resolves to MainActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tap("ftp://example.org/file")));
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    /** The application as the system starts it in the push SDK's ":push" process. */
    public static class PushProcess extends EffectApplication {
        @Override
        public void onCreate() {
            // Registers the running process as the package name plus :push before super.onCreate,
            // so the application sees itself in that process from the start.
            shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                    new ActivityManager.RunningAppProcessInfo(getPackageName() + ":push", android.os.Process.myPid(), null)));
            super.onCreate();
        }
    }

    @Test
    @Config(application = PushProcess.class)
    public void thePushProcessStartsThePushSdkOnly() {
        // In this process getCurrentActivity fails with AssertionError, while the push SDK still
        // accepts a message and starts MessageHandler.
        assertThrows(AssertionError.class, () -> EffectApplication.getInstance().getCurrentActivity());
        send(message(5, "effectcam://root/message", null));
    }
}
