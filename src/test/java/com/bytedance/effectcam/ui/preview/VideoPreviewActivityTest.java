/*
 * Tests the clip preview screen after a recording. start() writes text files for the clip and its
 * audio, wraps them in a PreviewVideoItem with optional QR content, passes that through
 * VideoPreviewActivity.start, and builds the screen from the resulting intent. The saved file's
 * length is compared with clip length plus the size of the watermark image at
 * FileUtils.PROCESS_TEMP_WATER_IMAGE, which is how the tests recognise the tail frame. Saving
 * deletes the recording and finishes, sharing keeps it, and backing out deletes it. StubServerRule
 * answers the effect-code fetches, and its await polls background work. The private fields
 * "editor" and "callback" are reached by reflection.
 */
package com.bytedance.effectcam.ui.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.StubServerRule;
import com.bytedance.effectcam.model.PreviewVideoItem;
import com.bytedance.effectcam.ui.preview.watermark.douyin.DouyinCodeGenerator;
import com.bytedance.effectcam.ui.preview.watermark.share.ShareWatermarkGenerator;
import com.bytedance.effectcam.utils.FileUtils;
import com.ss.android.vesdk.n;
import com.ss.android.vesdk.p;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

/**
 * The clip preview that CameraActivity opens after a recording: play, back, save, share.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {
    @Rule public StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private File clip;

    /**
     * Writes the text into the app's external files directory and returns the file; each test's
     * clip and audio come from here.
     */
    private File write(String name, String text) throws IOException {
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    /** Starts the screen from the item that CameraActivity builds for a recording. */
    private ActivityController<VideoPreviewActivity> start(String qrContent) throws IOException {
        // the recorder stand-in's files: one line per segment
        clip = write("clip.mp4", "segment 1 576x1024 1500ms speed 1.0\n");
        // The audio file uses the same one-line-per-segment form as the clip.
        File audio = write("clip.wav", "segment 1 1500ms\n");
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        // qrContent may be null, and the tests that need no code pass null.
        VideoPreviewActivity.start(camera, new PreviewVideoItem(1, clip.getPath(), audio.getPath(), qrContent));
        Intent intent = shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
    }

    @Test
    public void playsTheClipWhileShown() throws Exception {
        ActivityController<VideoPreviewActivity> controller = start(null);
        // The private "editor" field is read by reflection. Its object must report playing after
        // setup and stop once the activity is paused.
        Field field = VideoPreviewActivity.class.getDeclaredField("editor");
        field.setAccessible(true);
        p editor = (p) field.get(controller.get());
        assertTrue(editor.isPlaying());
        controller.pause();
        assertFalse(editor.isPlaying());
    }

    @Test
    public void backDeletesTheRecording() throws Exception {
        VideoPreviewActivity preview = start(null).get();
        preview.findViewById(R.id.img_preview_back).performClick();
        // Backing out deletes the recorded clip as well as closing the screen.
        assertFalse(clip.exists());
        assertEquals(app.getString(R.string.toast_cancel_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void saveWritesTheClipWithItsCodeTailIntoTheCameraFolderAndClosesTheDialog() throws Exception {
        // The QR content carries appEffectId=101, an id for which a code image is produced, so the
        // tail frame holds the code.
        VideoPreviewActivity preview = start("qrcodeUrl=https://qr.example/s?appEffectId=101").get();
        long clipLength = clip.length();
        preview.findViewById(R.id.img_preview_save).performClick();
        // The latest dialog right after the tap is the save's progress dialog. It must be showing
        // while the work runs and gone once the screen finishes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        assertTrue(StubServerRule.await(preview::isFinishing));
        assertFalse(dialog.isShowing());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        // the clip, then the code image of effect 101 as its tail frame
        assertEquals(clipLength + new File(FileUtils.PROCESS_TEMP_WATER_IMAGE).length(), saved[0].length());
        // The watermark image must be non-empty, or the length check above would pass with the
        // clip alone.
        assertTrue(new File(FileUtils.PROCESS_TEMP_WATER_IMAGE).length() > 0);
        assertFalse(clip.exists());
        assertEquals(app.getString(R.string.toast_saved_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheWatermarkedClipToDouyin() throws Exception {
        // A PackageInfo plus an activity component under that package make the target app look
        // installed with its share activity, so the share reaches it instead of ending in an
        // install-first message.
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        shadowOf(app.getPackageManager()).installPackage(douyin);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName(douyin.packageName, douyin.packageName + ".bdopen.BdShareActivity"));

        VideoPreviewActivity preview = start(null).get();
        preview.findViewById(R.id.img_preview_share).performClick();
        Intent[] sent = new Intent[1];
        // Sharing runs asynchronously, so the started intent is captured inside the polling lambda
        // through a one-element array.
        assertTrue(StubServerRule.await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(douyin.packageName, sent[0].getComponent().getPackageName());
        // The shared paths extra is read as text and must point into FileUtils.MOVIE_INFO_DIR.
        String shared = String.valueOf(sent[0].getExtras().get("_dyobject_video_paths"));
        assertTrue(shared, shared.contains(FileUtils.MOVIE_INFO_DIR));
    }

    /**
     * Decodes a PNG file into a Bitmap through its bytes so that pixels can be read.
     */
    private static Bitmap decode(File png) throws IOException {
        byte[] bytes = Files.readAllBytes(png.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which is needed to read alpha
     * values from the generated frames.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTailFrameHoldsTheCodeOnlyForAReadableEffectId() throws Exception {
        DouyinCodeGenerator generator = new DouyinCodeGenerator(app);
        File code = new File(app.getCacheDir(), "code.png");
        File logo = new File(app.getCacheDir(), "logo.png");
        File unknown = new File(app.getCacheDir(), "unknown.png");
        Thread compile = new Thread(() -> { // as the save runs it: off the main thread
            generator.generate("qrcodeUrl=https://qr.example/s?appEffectId=101", code.getPath(), 576, 1024, 1);
            // "unknown" is not a number, so the id can't be read and a logo-only mark is expected.
            generator.generate("qrcodeUrl=https://qr.example/s?appEffectId=unknown", logo.getPath(), 576, 1024, 1);
            // an id that the backend does not know: its code fetch fails
            new ShareWatermarkGenerator(app).generate("qrcodeUrl=https://qr.example/s?appEffectId=999", unknown.getPath(), 576, 1024, 1, false);
            // ShareWatermarkGenerator first writes unknown.png for id 999, and this call then
            // overwrites it. The result must match the logo-only image byte for byte.
            generator.generate("qrcodeUrl=https://qr.example/s?appEffectId=999", unknown.getPath(), 576, 1024, 1);
        });
        compile.start();
        // await polls until the worker thread ends, so every file is complete before it is
        // decoded.
        assertTrue(StubServerRule.await(() -> !compile.isAlive()));

        Bitmap withCode = decode(code);
        Bitmap logoOnly = decode(logo);
        // the code mark darkens the whole frame; the logo-only mark leaves it clear outside the logo
        assertEquals(125, Color.alpha(withCode.getPixel(5, 5)));
        assertEquals(0, Color.alpha(logoOnly.getPixel(5, 5)));
        assertEquals(0, Color.alpha(logoOnly.getPixel(288, 300)));
        // With integer division, 1024 / 15 = 68, times 11 = 748, plus 2 = 750. At x 288, half of
        // the 576 width, that point lies inside the logo and must be drawn.
        assertTrue(Color.alpha(logoOnly.getPixel(288, 1024 / 15 * 11 + 2)) > 0);
        // An id whose code fetch fails must give the same file as an unreadable id, meaning the
        // logo-only mark.
        assertArrayEquals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(unknown.toPath()));
    }

    /** Taps the button and waits for its progress dialog to close. */
    private static void tapAndAwaitTheDialog(VideoPreviewActivity preview, int button) throws InterruptedException {
        // The latest dialog is read right after the click, so the tap must show its dialog at
        // once, before any background work.
        preview.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StubServerRule.await(() -> !dialog.isShowing()));
    }

    /**
     * Asserts that DCIM/Camera holds exactly one file and returns it.
     */
    private File savedVideo() {
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void thePlayersCallbackBeforeAnySaveComposesNothing() throws Exception {
        VideoPreviewActivity preview = start(null).get();
        long clipLength = clip.length();
        // The private "callback" field is reached by reflection and, cast to n, receives
        // onCallback(4103, 0, 0, null) before any save.
        Field field = VideoPreviewActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((n) field.get(preview)).onCallback(4103, 0, 0, null);
        // The Bolts background pool is treated as idle once its completed tasks equal its
        // submitted tasks, so any work started by the callback has finished before the save.
        ThreadPoolExecutor background = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
        assertTrue(StubServerRule.await(() -> background.getCompletedTaskCount() == background.getTaskCount()));

        tapAndAwaitTheDialog(preview, R.id.img_preview_save);
        assertTrue(preview.isFinishing());
        // The save must still add the watermark exactly once: clip length plus image length, no
        // more.
        assertEquals(clipLength + new File(FileUtils.PROCESS_TEMP_WATER_IMAGE).length(), savedVideo().length());
    }

    @Test
    public void aSaveAfterAShareComposesTheRecordingToo() throws Exception {
        VideoPreviewActivity preview = start(null).get();
        long clipLength = clip.length();
        // Sharing composes a file but keeps the recording. The later save must compose from the
        // recording again and then delete it.
        tapAndAwaitTheDialog(preview, R.id.img_preview_share);
        assertTrue(clip.exists());
        tapAndAwaitTheDialog(preview, R.id.img_preview_save);
        assertEquals(app.getString(R.string.toast_saved_success), ShadowToast.getTextOfLatestToast());
        assertEquals(clipLength + new File(FileUtils.PROCESS_TEMP_WATER_IMAGE).length(), savedVideo().length());
        assertFalse(clip.exists());
    }

    @Test
    public void aFailedSaveClosesTheDialogAndTheNextTapComposesAgain() throws Exception {
        VideoPreviewActivity preview = start(null).get();
        // the watermark compile can't write: a plain file stands where the camera folder goes
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // A plain file named Camera inside DCIM takes the folder's place, so the save fails. It
        // shows the cancel toast and leaves the screen open for another try.
        camera.getParentFile().mkdirs();
        assertTrue(camera.createNewFile());
        tapAndAwaitTheDialog(preview, R.id.img_preview_save);
        assertEquals(app.getString(R.string.toast_cancel_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());

        // the synthesis can't read the recording
        assertTrue(clip.delete());
        // Resetting the toasts ensures the next check sees a toast from this second tap, which
        // must compose again and fail at reading the deleted clip, rather than the first failure's
        // toast.
        ShadowToast.reset();
        tapAndAwaitTheDialog(preview, R.id.img_preview_save);
        assertEquals(app.getString(R.string.toast_cancel_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
    }
}
