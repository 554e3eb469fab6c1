/*
 * Checks that a VideoHelper built with a null argument leaves recording off when its target folder
 * cannot be created.
 */
package com.bytedance.effectcam.display;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The GL preview's recorder: a recording whose file cannot be made does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordingIntoAFolderThatCannotBeMadeStaysOff() throws Exception {
        // clips is a regular file, so a folder clips/day cannot be made beneath it.
        File notAFolder = folder.newFile("clips");
        VideoHelper helper = new VideoHelper(null);
        helper.startRecording(720, 1280, new File(notAFolder, "day").getPath());
        assertFalse(helper.isRecording());
        // Stopping after the failed start must not throw, and it leaves no video path.
        helper.stopRecording();
        assertNull(helper.getVideoFilePath());
    }
}
