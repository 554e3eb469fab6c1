/*
 * Wraps an update-check library behind a singleton that records check and download results in the
 * default SharedPreferences before handing each callback on to the caller's listener.
 * tryInitialize() must run before getInstance(), which otherwise throws, and the first Context
 * passed is kept for later preference access. Download state lives in the static isDownloading
 * flag, which a wrapped download listener sets on start and clears on failure or finish.
 * downloadNewApk() checks this flag to attach a new listener to a running download instead of
 * calling a_2.a again.
 */
package com.bytedance.effectcam.utils;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.hugeterry.updatefun.a.b_2;
import cn.hugeterry.updatefun.a_2;
import cn.hugeterry.updatefun.b.c_2;
import cn.hugeterry.updatefun.b.d_2;

public class UpdateUtils implements LifecycleObserver {
    public static final String KEY_NEED_UPDATE ="need_update";
    public static final String KEY_NEWEST_VERSION = "update_version";
    public static final String KEY_FIND_NEWER_VERSION_THAN_LAST_NEW_VERSION ="new_version_than_last";
    public static final String KEY_UPDATE_MESSAGE = "update_msg";
    public static final String KEY_LOCAL_DOWNLOAD_VERSION = "local_version";
    /**
     * Created once by tryInitialize and never replaced, so later calls with another Context are
     * ignored.
     */
    private static UpdateUtils INSTANCE;
    private static boolean isDownloading;
    private a_2 updateFunGO;
    private Context context;

    private UpdateUtils(Context context) {
        this.context = context;
        b_2.a = "YOUR_FIR_API_TOKEN";
        b_2.b = "YOUR_FIR_APP_ID";
        updateFunGO = a_2.a(context);
    }

    public static UpdateUtils getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("please init first");
        }
        return INSTANCE;
    }

    public static void tryInitialize(Context context) {
        if (context == null)
            throw new NullPointerException();

        if (INSTANCE == null) {
            INSTANCE = new UpdateUtils(context);
        }
    }

    private cn.hugeterry.updatefun.b.a_2 wrapCheckVersionListener(final cn.hugeterry.updatefun.b.a_2 checkVersionListener) {
        return new cn.hugeterry.updatefun.b.a_2() {
            @Override
            public void onResponse(cn.hugeterry.updatefun.b.b_2 response) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = settings.edit();
                // Response codes other than 1 and 3 change no keys, but commit() and the caller's
                // listener still run.
                switch (response.a()) {
                    case 1:
                        // 每次检查到有新的更新，都根据版本号和上一个发布的版本比较
                        String preVersion = settings.getString(KEY_NEWEST_VERSION, "");
                        // The flag becomes true only when a version was stored before, that stored
                        // version is not the fixed string "2.3.1", and it differs from the newly
                        // reported one. On a first check nothing is stored yet, so the flag is
                        // false.
                        if (!TextUtils.isEmpty(preVersion) && !preVersion.equals("2.3.1") && !response.b().equals(preVersion)) {
                            editor.putBoolean(KEY_FIND_NEWER_VERSION_THAN_LAST_NEW_VERSION, true);
                        } else {
                            editor.putBoolean(KEY_FIND_NEWER_VERSION_THAN_LAST_NEW_VERSION, false);
                        }

                        editor.putBoolean(KEY_NEED_UPDATE, true);
                        editor.putString(KEY_NEWEST_VERSION, response.b());
                        editor.putString(KEY_UPDATE_MESSAGE, response.c());
                        break;
                    case 3:
                        editor.putBoolean(KEY_NEED_UPDATE, false);
                        break;
                }
                // commit() writes synchronously before the caller's listener runs, so that
                // listener can already read the updated keys.
                editor.commit();
                checkVersionListener.onResponse(response);
            }
        };
    }

    private c_2 wrapDownloadApkListener(final c_2 downloadApkListener) {
        return new c_2() {
            @Override
            public void onDownloadStart() {
                downloadApkListener.onDownloadStart();
                isDownloading = true;
            }

            @Override
            public void onFailed(Exception e) {
                isDownloading = false;
                downloadApkListener.onFailed(e);
            }

            @Override
            public void onFinished() {
                isDownloading = false;
                // 下载完成后，记录本地已下载的版本
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                // Copies whatever KEY_NEWEST_VERSION holds when the download finishes, which is
                // the version from the latest check with code 1, or "" if none was stored.
                settings.edit().putString(KEY_LOCAL_DOWNLOAD_VERSION, settings.getString(UpdateUtils.KEY_NEWEST_VERSION, "")).commit();
                downloadApkListener.onFinished();
            }

            @Override
            public void onProgress(int progress) {
                downloadApkListener.onProgress(progress);
            }
        };
    }

    public void checkVersion(cn.hugeterry.updatefun.b.a_2 listener) {
        updateFunGO.a(wrapCheckVersionListener(listener));
    }

    public void downloadNewApk(c_2 listener) {
        // The flag is static and only the wrapped listeners change it, so it reflects the last
        // download started through this class.
        if (isDownloading) {
            updateDownloadApkListener(wrapDownloadApkListener(listener));
        } else {
            a_2.a(context, wrapDownloadApkListener(listener));
        }
    }

    public void installApp(Context context, d_2 listener) {
        a_2.a(context, listener);
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void updateDownloadApkListener(c_2 listener){
        updateFunGO.a(wrapDownloadApkListener(listener));
    }



}
