package com.bytedance.effectcam.libinit.gecko;

import com.bytedance.effectcam.utils.FileUtils;

/**
 * Where the offline web packages are kept: one folder per package.
 */
public class GeckoStorage {
    public static String getOfflineWebPath() {
        return FileUtils.GECKO_DIR;
    }
}
