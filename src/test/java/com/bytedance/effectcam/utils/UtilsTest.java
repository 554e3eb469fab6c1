/*
 * Pins three utility behaviours. FileUtils.UnZipFileFolder, run twice into the same subfolder,
 * must restore an entry that comes after one already present. MediaUtils.getVideoRoration must
 * read rotation 0 from the metadata of an upright video. PopupWindowUtils.showOnDirection must
 * place a popup beside its anchor, centred on the anchor's height, with offsets that are worked
 * out in the last test.
 */
package com.bytedance.effectcam.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Rules of the utilities that no screen reaches today: unzipping, a video's rotation, a popup's place. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Each test gets a fresh folder, which JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzippingAgainIntoTheSubDirWritesTheEntriesAfterOneThatIsThere() throws Exception {
        File zip = tmp.newFile("effect.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry holds its own name as content, and config.json is written before
            // res/a.png.
            for (String name : new String[]{"config.json", "res/a.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        String target = tmp.getRoot().getPath();
        FileUtils.UnZipFileFolder(zip.getPath(), target, "sub");
        File later = new File(target, "sub/res/a.png");
        // Only the later entry is removed, so sub/config.json is still in place for the second
        // run.
        assertTrue(later.delete());
        FileUtils.UnZipFileFolder(zip.getPath(), target, "sub"); // sub/config.json is still there
        // The second run must write res/a.png even though the first entry already existed.
        assertTrue(later.isFile());
    }

    @Test
    public void uprightVideoHasRotationZero() throws Exception {
        String path = "/sdcard/upright.mp4";
        // The shadow answers these values for this path, so no video file is needed.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        assertEquals(0, MediaUtils.getVideoRoration(path).getRotation());
    }

    @Test
    public void popupOnTheLeftOrRightSitsBesideTheAnchorCentredOnItsHeight() {
        View anchor = new View(RuntimeEnvironment.getApplication());
        // The anchor is 300 wide and 80 tall, with its top-left corner at 0, 0.
        anchor.layout(0, 0, 300, 80);
        int[] offsets = new int[2];
        // The override records the offsets instead of showing the popup, which would need a
        // window.
        PopupWindow popup = new PopupWindow(100, 40) {
            @Override
            public void showAsDropDown(View view, int xOff, int yOff) {
                offsets[0] = xOff;
                offsets[1] = yOff;
            }
        };
        PopupWindowUtils.showOnDirection(popup, anchor, PopupWindowUtils.DIRECTION_RIGHT);
        // Worked: x is the anchor's width, 300; y is -(80 + 40) / 2 = -60, so the 40-high popup
        // spans 20 to 60 and its centre, 40, matches the anchor's.
        assertArrayEquals(new int[]{300, -60}, offsets); // from the anchor's bottom-left corner
        PopupWindowUtils.showOnDirection(popup, anchor, PopupWindowUtils.DIRECTION_LEFT);
        // To the left, x is minus the popup's width of 100, and y stays -60.
        assertArrayEquals(new int[]{-100, -60}, offsets);
    }
}
