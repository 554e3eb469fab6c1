// Stand-in for dmcbig MediaPicker's ScreenUtils (not served here): the screen's size in pixels.
package com.dmcbig.mediapicker.utils;

import android.content.Context;

public class c_2 {
    /** Screen height. */
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen width. */
    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
