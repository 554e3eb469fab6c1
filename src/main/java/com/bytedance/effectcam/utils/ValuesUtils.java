package com.bytedance.effectcam.utils;

import com.bytedance.effectcam.EffectApplication;

import kotlin.jvm.internal.Intrinsics;

/**
 * Eager singleton built in the static block; getStringById needs the application instance to
 * exist.
 */
public final class ValuesUtils {

    public static final ValuesUtils INSTANCE;

    private ValuesUtils() {
    }

    public final String getStringById(int id) {
        String string = EffectApplication.getInstance().getString(id);
        Intrinsics.checkExpressionValueIsNotNull(string, "EffectApplication.getInstance().getString(id)");
        return string;
    }

    static {
        ValuesUtils instance = new ValuesUtils();
        INSTANCE = instance;
    }

}
