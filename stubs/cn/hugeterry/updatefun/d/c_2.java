// Stand-in for UpdateFun's preference helpers (changed copy): booleans in the default preferences.
package cn.hugeterry.updatefun.d;

import android.content.Context;
import android.preference.PreferenceManager;

public class c_2 {
    public static boolean a(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void b(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
