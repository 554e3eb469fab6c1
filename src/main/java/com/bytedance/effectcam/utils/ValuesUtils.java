package com.bytedance.effectcam.utils;

import com.bytedance.effectcam.EffectApplication;

/**
 * Eager singleton; getStringById needs the application instance to exist.
 */
public final class ValuesUtils {

    public static final ValuesUtils INSTANCE = new ValuesUtils();

    private ValuesUtils() {
    }

    public final String getStringById(int id) {
        return EffectApplication.getInstance().getString(id);
    }

}
