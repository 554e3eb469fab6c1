package com.bytedance.effectcam.utils

import com.bytedance.effectcam.EffectApplication

/**
 * dp to px with the application's density, rounded to the nearest pixel.
 */
fun dpt2px(dp: Int): Int =
    Math.round(dp * EffectApplication.getInstance().resources.displayMetrics.density)
