package com.bytedance.effectcam.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.effectcam.EffectApplication;

/**
 * Screen sizes and dp/px conversion from the application's display metrics.
 */
public final class ScreenUtils {
    /**
     * A screen taller than this height-to-width ratio (e.g. 18.5:9 or 19.5:9) counts as full
     * screen; 16:9 and 18:9 do not.
     */
    private static final float ALL_SCREEN_RATIO = 2.0f;

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return EffectApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    /**
     * The whole screen's height, system bars included.
     */
    public static int getFullScreenHeight(Context context) {
        return getRealSize(context).y;
    }

    public static boolean isAllScreenDevice(Context context) {
        Point size = getRealSize(context);
        int width = Math.min(size.x, size.y);
        int height = Math.max(size.x, size.y);
        return width > 0 && (float) height / width > ALL_SCREEN_RATIO;
    }

    /**
     * Dark status bar icons, for the light page backgrounds (Android 6.0 and later).
     */
    public static void tryLightStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static Point getRealSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
