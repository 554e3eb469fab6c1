/*
 * Lazily created singleton shaped like SettingHelper, but with its own preference keys and a store
 * named after this class, so its values are kept apart from the normal settings. The access key is
 * cached from the store at construction, the custom-platform flag is read or written on each call,
 * and gapTime exists only in memory.
 */
package com.bytedance.effectcam.utils.setting;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.utils.SPUtil;

public class TestSettingHelper {
    private static final String KEY_ACCESS = "key_test_access";
    private static final String KEY_USED_CUSTOM_PLATFORM = "key_test_use_platform";
    private static TestSettingHelper instance;
    private String accessKey;
    private int gapTime;
    private SPUtil spUtil = new SPUtil(EffectApplication.getInstance(), getClass().getSimpleName());

    private TestSettingHelper() {
        this.accessKey = this.spUtil.getString(KEY_ACCESS, "YOUR_ACCESS_KEY");
    }

    public static TestSettingHelper getInstance() {
        if (instance == null) {
            synchronized (SettingHelper.class) {
                if (instance == null) {
                    instance = new TestSettingHelper();
                }
            }
        }
        return instance;
    }

    public String getAccessKey() {
        return this.accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        this.spUtil.putString(KEY_ACCESS, accessKey);
    }

    public int getGapTime() {
        return this.gapTime;
    }

    /**
     * gapTime is never written to the store, so it starts at 0 in every new instance and is lost
     * when the process ends.
     */
    public void setGapTime(int gapTime) {
        this.gapTime = gapTime;
    }

    public boolean isUsedCustomPlatform() {
        return this.spUtil.getBoolean(KEY_USED_CUSTOM_PLATFORM, false);
    }

    public void setIsUsedCustomPlatform(boolean usedCustomPlatform) {
        this.spUtil.putBoolean(KEY_USED_CUSTOM_PLATFORM, usedCustomPlatform);
    }
}
