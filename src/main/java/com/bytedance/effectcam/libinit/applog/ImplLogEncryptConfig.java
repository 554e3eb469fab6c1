package com.bytedance.effectcam.libinit.applog;

import com.bytedance.effectcam.BuildConfig;
import com.ss.android.common.applog.ILogEncryptConfig;

/**
 * Event contents stay out of plain logs in release builds.
 */
public class ImplLogEncryptConfig implements ILogEncryptConfig {
    @Override
    public boolean getEncryptSwitch() {
        return !BuildConfig.DEBUG;
    }
}
