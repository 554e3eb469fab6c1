/*
 * Drives the update check against the stub server and follows each answer through the splash
 * screen's dialog and the version screen. setUp builds a MainActivity as the splash and binds
 * UpdateUtils to this test's application. checkVersion clears the stored flag, reruns the check
 * and waits until the flag is written again, so each test sees the answer of its own check. The
 * tests then click dialog buttons, read the intents the activities started and check the
 * preferences that the check and the download leave behind. Every test that checks without
 * changing the installed version expects 2.3.2 to be offered.
 */
package com.bytedance.effectcam.ui.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.ui.MainActivity;
import com.bytedance.effectcam.ui.MainRNActivity;
import com.bytedance.effectcam.utils.UpdateUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The update prompt at start (against the stub server's update server) and the version screen. */
@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {
    /**
     * JUnit runs the rule's before() ahead of setUp, so the server is up and selected_host names
     * it before the splash or the check starts.
     */
    @Rule
    public StubServerRule server = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The update flags that UpdateUtils writes and these tests preset or read: KEY_NEED_UPDATE,
     * KEY_NEWEST_VERSION and KEY_LOCAL_DOWNLOAD_VERSION.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Its next started activity shows where a prompt or its absence sent the user.
     */
    private MainActivity splash;

    @Before
    public void setUp() {
        // setup() creates, starts and resumes the activity, so the splash is in front when a
        // check's dialog appears.
        splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // UpdateUtils keeps the first application it is given: here an earlier test's.
        ReflectionHelpers.setStaticField(UpdateUtils.class, "INSTANCE", null);
        // The static field is cleared first, so this call binds a new instance to the current
        // application and not to one from a finished test.
        UpdateUtils.tryInitialize(app);
    }

    /** The application's check at start, run again now that selected_host names the stub server. */
    private AlertDialog checkVersion() throws InterruptedException {
        // Without this removal the await below could pass at once on a flag left by an earlier
        // check.
        prefs.edit().remove(UpdateUtils.KEY_NEED_UPDATE).commit();
        // The same application field is used by the off-thread test, which calls onResponse on
        // that object directly.
        UpdateUtils.getInstance().checkVersion(ReflectionHelpers.getField(app, "mApplicationLike"));
        // The await idles the main looper every 10 ms until this check has stored its answer, and
        // gives up after 30 s.
        assertTrue(StubServerRule.await(() -> prefs.contains(UpdateUtils.KEY_NEED_UPDATE)));
        // Robolectric keeps the last dialog shown even when this check showed none, so tests
        // compare dialogs by identity to tell a new prompt from no prompt.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs what the click posted to the main thread, such as starting the next
        // activity.
        ShadowLooper.idleMainLooper();
    }

    private void assertSplashJumpsHome() {
        // Two seconds of main-looper time let any step the splash posted with a delay of up to
        // that long run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainRNActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noUpdateLetsTheSplashJump() throws Exception {
        // With this installed versionCode the check answers that no update is needed, so no dialog
        // is shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2320;
        assertNull(checkVersion());
        // The default of true makes this fail unless the check stored false explicitly.
        assertFalse(prefs.getBoolean(UpdateUtils.KEY_NEED_UPDATE, true));
        assertSplashJumpsHome();
    }

    @Test
    public void newerVersionIsDownloadedOnTheVersionScreenAndInstalled() throws Exception {
        AlertDialog dialog = checkVersion();
        assertEquals("2.3.2", prefs.getString(UpdateUtils.KEY_NEWEST_VERSION, null));
        // Time passes as in the no-update case, yet nothing starts while the dialog is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity()); // the dialog holds the splash
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The intent started for a result is reused to build the version screen and later to hand
        // its result back to the splash.
        Intent next = shadowOf(splash).getNextStartedActivityForResult().intent;
        VersionActivity screen = Robolectric.buildActivity(VersionActivity.class, next).setup().get();
        assertEquals(screen.getString(R.string.new_version) + " " + screen.getString(R.string.version_abbreviation) + "2.3.2",
                ((TextView) screen.findViewById(R.id.tv_new_version)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_content)).getText().toString().endsWith("Faster effect loading.\nFixes for QR scanning."));

        TextView button = screen.findViewById(R.id.btn_bottom);
        ProgressBar progress = screen.findViewById(R.id.progress_update);
        // The first click starts the download: the progress bar is shown at once, and the await
        // waits for the button to become visible again, which marks the end.
        button.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(StubServerRule.await(() -> button.getVisibility() == View.VISIBLE));
        // A finished download leaves the bar at 100, turns the button into the install action and
        // records the downloaded version.
        assertEquals(100, progress.getProgress());
        assertEquals(screen.getString(R.string.install_new_version), button.getText().toString());
        assertEquals("2.3.2", prefs.getString(UpdateUtils.KEY_LOCAL_DOWNLOAD_VERSION, null));

        // Granting the package-install permission lets the second click start the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        button.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI of the app's provider, not as a file path.
        assertEquals("content://com.bytedance.effectcam.updatefun.provider/update/update.apk", install.getData().toString());
        // The copy in the app's files directory must match the stub's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/update.apk").toPath()),
                Files.readAllBytes(new File(app.getFilesDir(), "update.apk").toPath()));
        shadowOf(splash).receiveResult(next, Activity.RESULT_CANCELED, null); // back from the version screen
        assertSplashJumpsHome();
    }

    @Test
    public void laterGoesHomeAndSilencesThePrompt() throws Exception {
        AlertDialog dialog = checkVersion();
        assertEquals(app.getString(R.string.new_version_found), shadowOf(dialog).getMessage().toString());
        // Later sends the user home at once, with no extra looper time needed.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainRNActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Another check offering the same version shows no new dialog, so the latest dialog is
        // still this one.
        assertSame(dialog, checkVersion());
        prefs.edit().putString(UpdateUtils.KEY_NEWEST_VERSION, "2.3.15").commit(); // an earlier release was offered
        // Once the stored offer differs from 2.3.2, the silence no longer holds and a new dialog
        // appears.
        assertNotSame(dialog, checkVersion());
    }

    @Test
    public void downloadedVersionOffersInstallWithNoRemindBox() throws Exception {
        // A recorded download of the offered version turns the prompt into the install prompt.
        prefs.edit().putString(UpdateUtils.KEY_LOCAL_DOWNLOAD_VERSION, "2.3.2").commit();
        AlertDialog dialog = checkVersion();
        assertEquals(app.getString(R.string.update_finished), shadowOf(dialog).getMessage().toString());
        ((CheckBox) dialog.findViewById(R.id.checkbox_tip)).setChecked(true);
        // With the no-remind box checked, Later both goes home and keeps this prompt from showing
        // on the next check.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertSplashJumpsHome();
        assertSame(dialog, checkVersion());
    }

    @Test
    public void noRemindOnTheInstallPromptLeavesTheNewVersionPrompt() throws Exception {
        prefs.edit().putString(UpdateUtils.KEY_LOCAL_DOWNLOAD_VERSION, "2.3.2").commit();
        AlertDialog install = checkVersion();
        ((CheckBox) install.findViewById(R.id.checkbox_tip)).setChecked(true);
        click(install, DialogInterface.BUTTON_NEGATIVE);
        // Without a recorded download the same answer must lead to the new-version prompt, which
        // the no-remind choice did not silence.
        prefs.edit().remove(UpdateUtils.KEY_LOCAL_DOWNLOAD_VERSION).commit(); // the download is gone
        AlertDialog dialog = checkVersion();
        assertNotSame(install, dialog);
        assertEquals(app.getString(R.string.new_version_found), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aResultOffTheUiThreadStillPromptsWhenTheScreenPausesMeanwhile() throws Exception {
        // A second MainActivity is in front while the answer arrives on a plain thread.
        org.robolectric.android.controller.ActivityController<MainActivity> front = Robolectric.buildActivity(MainActivity.class).setup();
        cn.hugeterry.updatefun.b.a_2 application = ReflectionHelpers.getField(app, "mApplicationLike");
        Thread check = new Thread(() -> application.onResponse(new cn.hugeterry.updatefun.b.b_2(1, "2.3.2", "")));
        check.start();
        // join makes sure onResponse has returned before the screen pauses, so the prompt is
        // posted while it is still resumed and shown only when the looper runs.
        check.join();
        front.pause();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.new_version_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFailedDownloadCanBeStartedAgain() throws Exception {
        checkVersion();
        SharedPreferences updatefun = app.getSharedPreferences("updatefun", 0);
        String apk = updatefun.getString("updatefun_apk_url", null);
        // The stored APK URL is pointed at a path the stub answers with 404, and the first
        // screen's download must end with isDownloading false.
        updatefun.edit().putString("updatefun_apk_url", apk.replace("/update/apk", "/update/gone")).commit();
        Robolectric.buildActivity(VersionActivity.class).setup().get().findViewById(R.id.btn_bottom).performClick();
        assertTrue(StubServerRule.await(() -> !UpdateUtils.getInstance().isDownloading())); // the server answered 404

        // With the right URL restored, a new screen must download to completion, so the failed
        // attempt left nothing that blocks a second start.
        updatefun.edit().putString("updatefun_apk_url", apk).commit();
        VersionActivity again = Robolectric.buildActivity(VersionActivity.class).setup().get();
        TextView button = again.findViewById(R.id.btn_bottom);
        button.performClick();
        assertTrue(StubServerRule.await(() -> button.getVisibility() == View.VISIBLE));
        assertEquals(again.getString(R.string.install_new_version), button.getText().toString());
    }
}
