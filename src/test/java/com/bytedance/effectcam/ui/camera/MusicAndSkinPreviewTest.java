/*
 * Drives CameraActivity under Robolectric and reads its private fields through ReflectionHelpers
 * to check two behaviours. One test starts the camera with a musicUrl extra that points at a file
 * the StubServerRule serves. It waits until the music manager's player exists and plays, then
 * checks that pausing and resuming the activity pauses and resumes that same player. The other
 * test sets the user's white intensity and picks a preview from the popup. It then checks the
 * recorder's white value and the effect panel's visibility during the preview and again after back
 * is pressed.
 */
package com.bytedance.effectcam.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * An effect's music (downloaded, played with the camera) and the Douyin/Huoshan skin preview.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicAndSkinPreviewTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Before
    public void setUp() {
        // The permissions are granted before any activity is built, so CameraActivity's setup runs
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void effectMusicIsDownloadedAndPlaysWhileTheCameraShows() throws Exception {
        // Every data source ShadowMediaPlayer sees gets a 1000 ms duration and a 0 ms preparation
        // delay, so any served file can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // any file the server serves stands for the music
        ActivityController<CameraActivity> controller = QrScanTest.startCamera(
                new Intent().putExtra("musicUrl", server.url("/effect/api/download/201.zip")));
        Object music = ReflectionHelpers.getField(controller.get(), "musicManager");
        // The player may not exist yet when setup returns, so both conditions are awaited; the
        // null check comes first so the cast and isPlaying never run on null.
        assertTrue(StubServerRule.await(() -> ReflectionHelpers.getField(music, "mPlayer") != null
                && ((MediaPlayer) ReflectionHelpers.getField(music, "mPlayer")).isPlaying()));
        // One player instance is kept, so the pause and resume checks watch the same object.
        MediaPlayer player = ReflectionHelpers.getField(music, "mPlayer");
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
    }

    @Test
    public void skinPreviewSetsItsBeautyAndExitRestoresTheUsers() {
        CameraActivity camera = QrScanTest.startCamera();
        Object recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "surfaceView"), "recorder");
        // 0.9 is the user's own value, distinct from the 0.35 the preview applies, so both the
        // preview and the restore can be told apart.
        camera.getFeatureHelper().getBeautyModel().setWhiteIntensity(0.9f);

        // The preview button opens a popup window, reached here through the shadow application's
        // latest popup.
        camera.findViewById(R.id.ivPreview).performClick();
        shadowOf(camera.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvPreviewDouyin).performClick();
        assertEquals(0.35f, (float) ReflectionHelpers.getField(recorder, "white"), 0.001f);
        assertEquals(View.GONE, camera.findViewById(R.id.ll_effect).getVisibility());

        // Back during the preview leaves the preview without finishing the activity.
        camera.onBackPressed();
        assertFalse(camera.isFinishing());
        assertEquals(0.9f, (float) ReflectionHelpers.getField(recorder, "white"), 0.001f);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_effect).getVisibility());
    }
}
