/*
 * Tests the photo preview screen as the camera opens it. start() puts a 72×128 bitmap into the
 * static ImagePreviewActivity.mBitmap, calls launch() from a plain activity, and builds the
 * preview from the intent that was started. Saving writes one non-empty .jpg into DCIM/Camera,
 * broadcasts that file's URI, shows the success toast and finishes. Backing out finishes with the
 * cancel toast. Sharing opens a popup of three platforms, and their taps report that the target
 * app is missing. A save whose album folder cannot be made still finishes, with the cancel toast.
 */
package com.bytedance.effectcam.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bytedance.effectcam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The photo preview that CameraActivity opens: back, save to the album, share.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ImagePreviewActivity start() {
        // as CameraActivity hands a photo on: the static field, then launch()
        ImagePreviewActivity.mBitmap = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        // A bare Activity is enough as the launcher because only the intent it starts is used.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewActivity.launch(camera);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void saveWritesThePhotoIntoTheAlbumAndScansIt() {
        ImagePreviewActivity preview = start();
        preview.findViewById(R.id.img_preview_save).performClick();

        // Exactly one file is expected in the album folder, so that file is taken as the saved
        // photo.
        File[] album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, album.length);
        assertTrue(album[0].getName().endsWith(".jpg") && album[0].length() > 0);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The newest broadcast must carry the saved file's URI.
        assertEquals(Uri.fromFile(album[0]), broadcasts.get(broadcasts.size() - 1).getData());
        assertEquals(app.getString(R.string.save_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void backLeavesWithoutSaving() {
        ImagePreviewActivity preview = start();
        preview.findViewById(R.id.img_preview_back).performClick();
        assertEquals(app.getString(R.string.toast_cancel_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void sharingToAPlatformThatIsNotInstalledEndsInItsMessage() {
        ImagePreviewActivity preview = start();
        preview.findViewById(R.id.img_preview_share).performClick();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // The platform buttons sit in the first child of the popup's content view, and they are
        // checked by count.
        ViewGroup platforms = (ViewGroup) ((ViewGroup) panel.getContentView()).getChildAt(0);
        assertEquals(3, platforms.getChildCount()); // douyin, wxSession, wxTimeline

        // Neither target app is installed in the test package manager, so both taps end in their
        // install-first toasts.
        platforms.getChildAt(0).performClick();
        assertEquals("分享失败，请安装抖音App", ShadowToast.getTextOfLatestToast());
        platforms.getChildAt(1).performClick(); // through the WeChat open SDK
        assertEquals("分享失败，请先安装微信App", ShadowToast.getTextOfLatestToast());

        panel.getContentView().findViewById(R.id.cancel_action).performClick();
        // The main looper is idled so that any posted dismissal runs before the panel is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.isShowing());
    }

    @Test
    public void saveWhenTheAlbumFolderCannotBeMadeDoesNotCrash() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(dcim, "file");
        assertTrue(file.createNewFile());
        // the album folder links to a place under a file, where it can't be made
        Files.createSymbolicLink(new File(dcim, "Camera").toPath(), new File(file, "Camera").toPath());
        ImagePreviewActivity preview = start();
        preview.findViewById(R.id.img_preview_save).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(preview.getString(R.string.toast_cancel_saved), ShadowToast.getTextOfLatestToast());
    }
}
