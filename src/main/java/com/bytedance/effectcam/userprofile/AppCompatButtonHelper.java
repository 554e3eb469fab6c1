/*
 * Sets the corner radius of an AppCompatButton's background on Lollipop and later. It reaches
 * through the RippleDrawable's first layer, an InsetDrawable, to the GradientDrawable inside it.
 */
package com.bytedance.effectcam.userprofile;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.widget.Button;

public class AppCompatButtonHelper {
    private AppCompatButtonHelper() {
    }

    private static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static void setBackgroundRadius(Button button, float radius) {
        // Plain Buttons and pre-Lollipop devices are left unchanged. The casts below assume that
        // exact drawable nesting and throw ClassCastException for any other background.
        if (!(button instanceof AppCompatButton)) {
            return;
        }
        if (IS_LOLLIPOP) {
            RippleDrawable drawable = (RippleDrawable) button.getBackground();
            InsetDrawable insetDrawable = (InsetDrawable) drawable.getDrawable(0);
            GradientDrawable gradientDrawable = (GradientDrawable) insetDrawable.getDrawable();
            gradientDrawable.setCornerRadius(radius);
        }
    }

}
