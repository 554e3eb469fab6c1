/*
 * Prepares on-disk resources: it creates the root directory and the working directories, unpacks
 * the beauty and reshape archives from assets into the beauty resource directory, and then makes
 * one more call. Any exception in these steps is printed and makes the method return false;
 * otherwise it returns true.
 */
package com.bytedance.effectcam.model.helper;

import android.content.Context;

import com.bytedance.effectcam.utils.FileUtils;
import com.ss.android.vesdk.ad;

import java.io.File;

public class LocalDataHelper {
    private static final String BEAUTY_ASSET_12_FILENAME = "Beauty_12.zip";
    private static final String RESHAPE_ASSET_FILENAME = "FaceReshape_V2.zip";

    public static boolean initResource(Context context) {
        try {
            if (!new File(FileUtils.ROOT_DIR).exists()) {
                FileUtils.makeDir(FileUtils.ROOT_DIR);
            }

            // 生成目录
            String filePath = FileUtils.getResourceDir(context);
            FileUtils.makeDir(filePath);
            FileUtils.makeDir(FileUtils.IMAGE_DIR);
            FileUtils.makeDir(FileUtils.FACE_IMAGE_DIR);
            FileUtils.makeDir(FileUtils.SCAN_FILTER_DIR);
            FileUtils.makeDir(FileUtils.SCAN_RESOURCE_DIR);
            FileUtils.makeDir(FileUtils.CAMERA_TEST_DIR);

            // 解压asset
            FileUtils.UnZipAssetFolder(context, BEAUTY_ASSET_12_FILENAME, FileUtils.BEAUTY_RESOURCE_DIR);
            // Both archives unpack into the same directory, so their contents share it.
            FileUtils.UnZipAssetFolder(context, RESHAPE_ASSET_FILENAME, FileUtils.BEAUTY_RESOURCE_DIR);

            ad.b();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
