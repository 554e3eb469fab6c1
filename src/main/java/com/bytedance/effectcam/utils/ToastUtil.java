/*
 * Every toast goes through showToast(String); the resource overload resolves its text on the
 * application first. Calls from other threads are reposted and re-enter showToast on the main
 * thread.
 */
package com.bytedance.effectcam.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.effectcam.EffectApplication;

/**
 * Short toasts on the application context, from any thread; an empty text shows nothing.
 */
public final class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so its posts run on the UI thread whichever
     * thread makes them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void showToast(int resId) {
        showToast(EffectApplication.getInstance().getString(resId));
    }

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(EffectApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> showToast(text));
        }
    }
}
