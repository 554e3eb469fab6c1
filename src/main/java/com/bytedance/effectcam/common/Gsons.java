package com.bytedance.effectcam.common;

import com.google.a.f;

public final class Gsons {

    /**
     * volatile lets the double-checked lock hand other threads a fully built instance.
     */
    private volatile static f sGson;

    public static f getDefault()
    {
        if (sGson == null) {
            synchronized (Gsons.class) {
                if (sGson == null) {
                    sGson = new f();
                }
            }
        }
        return sGson;
    }
}
