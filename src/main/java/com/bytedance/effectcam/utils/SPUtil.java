package com.bytedance.effectcam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreference 本地缓存工具
 */

public class SPUtil {
    // SharedPreference 的 key
    public static final String KEY_WEBVIEW_DEBUG = "web_view_debug";
    /**
     * Renaming any of these key strings leaves values already stored under the old string
     * unreachable.
     */
    public static final String KEY_USE_GECKO = "use_gecko";
    public static final String KEY_USE_RELEASE_HOST = "use_release_host";

    private SharedPreferences preferences;
    /**
     * One editor per instance is reused by every write, so each commit also applies whatever
     * earlier edits on this instance are still pending.
     */
    private SharedPreferences.Editor editor;

    /**
     * @param context 上下文
     */
    public SPUtil(Context context) {
        // Uses the app's default preferences file, which is shared with any other code reading
        // default preferences.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = preferences.edit();
    }

    /**
     * @param context 上下文
     * @param name    SharedPreferences name
     */
    public SPUtil(Context context, String name) {
        // MODE_PRIVATE keeps the named file to this app, and instances built with the same name
        // see the same data.
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    /**
     * 移除所有保存在 SharedPreferences 中的数据
     */
    public void clear() {
        editor.clear();
        // commit() writes synchronously on the calling thread. Its boolean result is dropped, so a
        // failed write is not reported to the caller.
        editor.commit();
    }

    /**
     * 检查 SharedPreferences 是否存在在 key 对应的键值对
     *
     * @param key   key 在 SharedPreferences 中的值
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * 获取 SharedPreferences 中 key 对应的 boolean 值
     *
     * @param key           key 在 SharedPreferences 中的值
     * @param defaultValue  当没有找到 key 对应的 boolean 值时返回的默认值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取 SharedPreferences 中 key 对应的 float 值
     *
     * @param key           key 在 SharedPreferences 中的值
     * @param defaultValue  当没有找到 key 对应的 float 值时返回的默认值
     */
    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * 获取 SharedPreferences 中 key 对应的 int 值
     *
     * @param key           key 在 SharedPreferences 中的值
     * @param defaultValue  当没有找到 key 对应的 int 值时返回的默认值
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 获取 SharedPreferences 中 key 对应的 long 值
     *
     * @param key           key 在 SharedPreferences 中的值
     * @param defaultValue  当没有找到 key 对应的 long 值时返回的默认值
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 获取 SharedPreferences 中 key 对应的 String 值
     *
     * @param key           key 在 SharedPreferences 中的值
     * @param defaultValue  当没有找到 key 对应的 String 值时返回的默认值
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * 向 SharedPreferences 中存放键值对 key - boolean
     *
     * @param key     key 在 SharedPreferences 中的值
     * @param value   boolean 值
     */
    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // Each put commits on its own, so a series of puts is a series of synchronous writes.
        editor.commit();
    }

    /**
     * 向 SharedPreferences 中存放键值对 key - float
     *
     * @param key     key 在 SharedPreferences 中的值
     * @param value   float 值
     */
    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 向 SharedPreferences 中存放键值对 key - int
     *
     * @param key     key 在 SharedPreferences 中的值
     * @param value   int 值
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 向 SharedPreferences 中存放键值对 key - long
     *
     * @param key     key 在 SharedPreferences 中的值
     * @param value   long 值
     */
    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 向 SharedPreferences 中存放键值对 key - String
     *
     * @param key     key 在 SharedPreferences 中的值
     * @param value   String 值
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 从 SharedPreferences 中删除 key 对应的键值对
     *
     * @param key key 在 SharedPreferences 中的值
     */
    public void remove(String key) {
        // Removing a key that is absent still commits and has no other effect.
        editor.remove(key);
        editor.commit();
    }
}
