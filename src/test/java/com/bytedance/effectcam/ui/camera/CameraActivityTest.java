/*
 * Robolectric tests of the camera screen, with the stub server rule, drive capture by touching the
 * progress circle and then inspect the screen that starts afterwards. open grants or withholds the
 * three permissions and resets the static isPause field. It builds the activity step by step so
 * the permission request made in onCreate can be checked, then idles 1.5 s of looper time; close
 * tears the activity down after each test. A finished video starts VideoPreviewActivity with a
 * PreviewVideoItem whose video and audio files must exist. startedScreen polls for that start,
 * because the recorder hands its result on from a background thread.
 */
package com.bytedance.effectcam.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.display.output.VESurfaceView;
import com.bytedance.effectcam.model.PreviewVideoItem;
import com.bytedance.effectcam.ui.preview.ImagePreviewActivity;
import com.bytedance.effectcam.ui.preview.VideoPreviewActivity;
import com.bytedance.effectcam.vesdk.ShortVideoConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    /**
     * The order matters: it is compared with the requested array, and the three-entry grant
     * results in the permission test line up with it.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    private void open(boolean granted) {
        ShadowChoreographer.setPaused(true); // the shutter's 30 s animation runs in step with the clock
        // Choreographer is paused first, so animations started during create follow the looper
        // clock that idle advances.
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        // isPause is static: a camera of an earlier test that was never paused would keep this one from resuming
        ReflectionHelpers.setStaticField(CameraActivity.class, "isPause", true);
        // Only create runs here, so any permission request made in onCreate can be captured before
        // start and resume can make another.
        controller = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).create();
        // This is null when onCreate asked for nothing.
        ShadowActivity.PermissionsRequest atCreate = shadowOf(controller.get()).getLastRequestedPermission();
        activity = controller.start().postCreate(null).resume().visible().get();
        // one request in all: Android answers a second one, made while the first is pending, at once and empty
        assertTrue(atCreate == null || atCreate == shadowOf(activity).getLastRequestedPermission());
        // The 1.5 s of looper time lets work posted during start-up run before the test acts.
        idle(1500);
    }

    @After
    public void close() {
        // The permission test also calls this midway and then reopens, which replaces controller,
        // so each controller is torn down once.
        controller.pause().stop().destroy();
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock by ms and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the single pointer sits at (1, 1) on the
        // shutter view.
        activity.findViewById(R.id.progress_circle)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private void tap() {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
    }

    private void selectTab(int index) {
        ((ViewGroup) activity.findViewById(R.id.bottom_tab_host)).getChildAt(index).performClick();
    }

    /** Runs the main looper (the recorder hands its paths on from a background thread) until a screen starts. */
    private Intent startedScreen() throws InterruptedException {
        // At most 50 rounds: 20 ms of real sleep lets the background thread post, then 100 ms of
        // looper time runs the post. That is up to about 1 s real time and 5 s looper time before
        // giving up with null.
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle(100);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private PreviewVideoItem recordedClip() throws InterruptedException {
        Intent started = startedScreen();
        assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The recorded clip travels as the "item" parcelable extra.
        PreviewVideoItem item = started.getParcelableExtra("item");
        assertTrue(new File(item.getVideoPath()).exists());
        assertTrue(new File(item.getAudioPath()).exists());
        return item;
    }

    /**
     * First tap starts, 2 s of looper time pass, second tap stops; the clip then comes from the
     * started preview screen.
     */
    private PreviewVideoItem tapRecord() throws InterruptedException {
        tap();
        idle(2000);
        tap();
        return recordedClip();
    }

    @Test
    public void opensWithThePreviewOnTheVideoEngine() {
        open(true);
        ViewGroup preview = activity.findViewById(R.id.fl_ar);
        View surface = null;
        // The last VESurfaceView child wins. If there is none, surface stays null and isShown
        // throws, failing the test.
        for (int i = 0; i < preview.getChildCount(); i++) {
            if (preview.getChildAt(i) instanceof VESurfaceView) {
                surface = preview.getChildAt(i);
            }
        }
        assertTrue(surface.isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void switchCameraRecordsFromTheOtherCamera() throws Exception {
        open(true);
        // img_spin switches camera. The clip file is then read as UTF-8 text, and it must name
        // camera 1.
        activity.findViewById(R.id.img_spin).performClick();
        String clip = new String(Files.readAllBytes(new File(tapRecord().getVideoPath()).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(clip, clip.contains("camera 1"));
    }

    @Test
    public void photoOpensImagePreviewWithTheShot() throws Exception {
        open(true);
        // Tab 0 is photo mode: one tap takes a shot and opens ImagePreviewActivity. The bitmap is
        // handed over through its static mBitmap and sized to ShortVideoConfig's video width and
        // height.
        selectTab(0);
        idle(500);
        tap();
        Intent started = startedScreen();
        assertEquals(ImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        Bitmap shot = ImagePreviewActivity.mBitmap;
        assertEquals(ShortVideoConfig.getVideoWidth(), shot.getWidth());
        assertEquals(ShortVideoConfig.getVideoHeight(), shot.getHeight());
    }

    @Test
    public void tapRecordingStopsOnTheSecondTapOrAfter30Seconds() throws Exception {
        open(true);
        // Tap recording gives a clip with select type 2.
        assertEquals(2, tapRecord().getSelectType());

        // Second clip with a single tap: nothing has started after 29 s, but by 30.5 s the 30 s
        // limit has ended the recording.
        idle(500);
        tap();
        idle(29000);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle(1500);
        recordedClip();
    }

    @Test
    public void holdRecordingStopsOnReleaseAndATooShortPressCancels() throws Exception {
        open(true);
        // Tab 2 is hold mode. A 200 ms press starts no screen even 2 s later, while a 1.5 s press
        // ends in a clip on release.
        selectTab(2);
        touch(MotionEvent.ACTION_DOWN);
        idle(200);
        touch(MotionEvent.ACTION_UP);
        idle(2000);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        touch(MotionEvent.ACTION_DOWN);
        idle(1500);
        touch(MotionEvent.ACTION_UP);
        recordedClip();
    }

    @Test
    public void aspectSelectorSetsTheClipsAspect() throws Exception {
        open(true);
        activity.findViewById(R.id.divide_selector).performClick();
        idle(500);
        // The divide selector shows its choices in a popup; picking a row closes it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView items = popup.getContentView().findViewById(R.id.top_pop_recycler);
        items.findViewHolderForAdapterPosition(0).itemView.performClick(); // 1:1
        assertFalse(popup.isShowing());
        // The first row is 1:1, and clips recorded with it carry select type 4.
        assertEquals(4, tapRecord().getSelectType());
    }

    @Test
    public void permissionsAskedOnceThenGrantedRunThePreviewOrRefusedFinish() {
        // Without permissions, exactly one request is made, for all three in PERMISSIONS order.
        open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED for each of the three.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        controller.pause().resume();   // back from the system's dialog
        // Returning from the dialog must not ask again, so the last request is still the same
        // object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.findViewById(R.id.fl_ar).isShown());
        assertFalse(activity.isFinishing());
        // Closed here so the next open replaces controller, and the @After close handles only the
        // second activity.
        close();

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        open(false);
        request = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED: the screen shows the deny toast and finishes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1, -1});
        assertEquals(activity.getString(R.string.toast_permission_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinksQrCodeUrlGoesWithTheRecordedClip() throws Exception {
        String qr = "https://qr.example/s?appEffectId=101";
        // Repeats open's steps, but the activity needs a VIEW intent whose data URI carries the
        // encoded qrcodeUrl, and setup runs the whole lifecycle at once.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ReflectionHelpers.setStaticField(CameraActivity.class, "isPause", true);
        controller = Robolectric.buildActivity(CameraActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("effectcam://camera?qrcodeUrl=" + Uri.encode(qr)), app, CameraActivity.class)).setup();
        activity = controller.get();
        idle(1500);
        // The link's QR URL comes back unchanged as the recorded clip's QR content.
        assertEquals(qr, tapRecord().getQrContent());
    }
}
