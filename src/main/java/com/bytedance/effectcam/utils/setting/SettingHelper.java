/*
 * Lazily created singleton that keeps a few app settings in an SPUtil store named after this
 * class. The access key is read once in the constructor and cached in a field. The two boolean
 * flags have no cache and are read from or written to the store on every call.
 */
package com.bytedance.effectcam.utils.setting;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.utils.SPUtil;

public class SettingHelper {
    private static final String KEY_ACCESS = "key_access";
    private static final String KEY_USED_CUSTOM_PLATFORM = "key_use_platform";
    private static final String KEY_USE_ST = "key_use_st";
    private static SettingHelper instance;
    private String accessKey;
    private SPUtil spUtil = new SPUtil(EffectApplication.getInstance(), getClass().getSimpleName());

    private SettingHelper() {
        this.accessKey = this.spUtil.getString(KEY_ACCESS, "YOUR_ACCESS_KEY");
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static SettingHelper getInstance() {
        if (instance == null) {
            synchronized (SettingHelper.class) {
                if (instance == null) {
                    instance = new SettingHelper();
                }
            }
        }
        return instance;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public void setAccessKey(String accessKey) {
        // Cache and store are updated together, so getAccessKey returns the new key at once and
        // the key outlives the process.
        this.accessKey = accessKey;
        this.spUtil.putString(KEY_ACCESS, accessKey);
    }

    public boolean isUsedCustomPlatform() {
        return this.spUtil.getBoolean(KEY_USED_CUSTOM_PLATFORM, false);
    }

    public void setIsUsedCustomPlatform(boolean usedCustomPlatform) {
        this.spUtil.putBoolean(KEY_USED_CUSTOM_PLATFORM, usedCustomPlatform);
    }

    public boolean isUsedSTFaceDetect() {
        return this.spUtil.getBoolean(KEY_USE_ST, false);
    }

    public void setIsUsedSTFaceDetect(boolean usedSTFaceDetect) {
        this.spUtil.putBoolean(KEY_USE_ST, usedSTFaceDetect);
    }
}
