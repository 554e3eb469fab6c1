package com.bytedance.effectcam.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Method;

public final class NotificationUtils {
    private NotificationUtils() {
    }

    /**
     * 1 when the app may post notifications, 0 when the user turned them off. Android 4.4 keeps
     * the switch only in AppOps, whose notification check is not public and is called by name.
     */
    public static int isNotificationEnabled(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int op = AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").getInt(null);
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(appOps, op, context.getApplicationInfo().uid, context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED ? 1 : 0;
        } catch (Exception e) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        }
    }

    /**
     * Opens the system screen where the user turns this app's notifications on.
     */
    public static void openNotificationSetting(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
