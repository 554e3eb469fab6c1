/*
 * Runs startup for the main app and tracks its activities. onCreate sets the shared OkHttp
 * interceptors, registers an AppLog config listener, then starts AppLog, accounts, push, a
 * greenDAO database, the version check and the open SDK in that order. Lifecycle callbacks keep a
 * static list of live activities and the current front one. onResponse uses that front activity to
 * show update dialogs, since this object is the listener passed to the version check. Once AppLog
 * reports an install id, the config listener tells the security and Gecko providers and
 * reconfigures push on a background thread.
 */
package com.bytedance.effectcam.libinit.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CompoundButton;

import cn.hugeterry.updatefun.b.a_2;
import cn.hugeterry.updatefun.b.b_2;

import com.channel.reader.core.ChannelReader;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.HostManager;
import com.bytedance.effectcam.libinit.account.TTAccountConfigImpl;
import com.bytedance.effectcam.libinit.applog.CamAppContext;
import com.bytedance.effectcam.libinit.applog.CamNetworkClient;
import com.bytedance.effectcam.libinit.applog.ImplLogEncryptConfig;
import com.bytedance.effectcam.libinit.gecko.GeckoProvider;
import com.bytedance.effectcam.libinit.push.MessageContextImpl;
import com.bytedance.effectcam.libinit.push.MessageDepend;
import com.bytedance.effectcam.model.greendao.DaoMaster;
import com.bytedance.effectcam.model.greendao.DaoSession;
import com.bytedance.effectcam.network.CommonParamsInterceptor;
import com.bytedance.effectcam.network.OkHttpClientProvider;
import com.bytedance.effectcam.reactnative.ReactSceneInterceptorManager;
import com.bytedance.effectcam.security.SecuritySdkProvider;
import com.bytedance.effectcam.security.SessionIdGetterInterceptor;
import com.bytedance.effectcam.ui.MainActivity;
import com.bytedance.effectcam.ui.version.VersionActivity;
import com.bytedance.effectcam.userprofile.UserProfileReactSceneInterceptorFactory;
import com.bytedance.effectcam.utils.UpdateUtils;
import com.bytedance.effectcam.widget.CamAlertDialogBuilderWrapper;
import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.account.open.aweme.impl.TTOpenApiFactory;
import com.ss.android.a.TTAccountInit;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.EventVerify;
import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.MessageDependHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import org.greenrobot.greendao.database.Database;
import org.json.JSONObject;

public class MainApplicationLike extends ApplicationLike implements a_2 {

    /**
     * Static, so it is shared by all instances: added on create, removed on destroy, and read by
     * removeAllActivity.
     */
    private static List<Activity> activityList = new ArrayList<>();
    /**
     * Set on create and resume, cleared on pause, so it is null whenever no activity is resumed,
     * such as between one pausing and the next resuming.
     */
    private Activity frontActivity;
    AppLog.ConfigUpdateListenerEnhanced mConfigUpdateListenerEnhanced;
    IMessageContext mMessageContext;
    private DaoSession mDaosession;
    /**
     * Preference keys for the two "don't remind me" flags used by onResponse.
     */
    private String KEY_INSTALL_NOT_REMIND = "not_remind";
    private String KEY_FIND_NEW_VERSION_NOT_REMIND = "find_new_version_not_remind";
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            activityList.add(activity);
            frontActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            frontActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            frontActivity = null;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityList.remove(activity);
        }
    };

    public MainApplicationLike(Application application) {
        super(application);
    }

    private void checkAppVersion() {
        // UpdateUtils must be initialized before getInstance; passing this makes onResponse
        // receive the result.
        UpdateUtils.tryInitialize(getApplication());
        UpdateUtils.getInstance().checkVersion(this);

        registerReactNativeSceneInterceptors();
    }

    private void initAccount() {
        // Runs after onCreate has set the interceptors on the same OkHttp provider instance.
        TTAccountInit.init(new TTAccountConfigImpl((OkHttpClientProvider.getInstance(getApplication())), getApplication()));
    }

    private void initAppLog() {
        // The network client, context, encryption config and channel are all set before
        // AppLog.init; the channel is read with "local_test" as the second argument.
        NetworkClient.setDefault(new CamNetworkClient(OkHttpClientProvider.getInstance(getApplication())));

        AppLog.setAppContext(new CamAppContext(getApplication()));
        AppLog.setLogEncryptConfig(new ImplLogEncryptConfig());
        AppLog.setChannel(ChannelReader.getChannel(getApplication(), "local_test"));

        AppLog.init(getApplication());

        // Event verification is turned off, but its host is still set from HostManager.
        EventVerify.getInstance().setEnabled(false);
        EventVerify.getInstance().setHost(HostManager.getInstance().getEtHost());
    }

    private void initAwemeOpenSDK() {
        String clientKey = "YOUR_AWEME_CLIENT_KEY";

        TTOpenApiFactory.init(new BDOpenConfig(clientKey));
    }

    private void initHotSoonOpenSDK() {
    }

    /**
     * Returns the live static list itself, so changes by callers affect activity tracking.
     */
    public List<Activity> getActivityList() {
        return activityList;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GeckoProvider.getInstance().clearCacheWhenUpdate();
        // Activities created before this registration are never tracked, so it runs early in
        // onCreate.
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        //全局注入公参和SessionId
        List<Interceptor> networkInterceptors = new ArrayList<>(Arrays.asList(
                new CommonParamsInterceptor(),
                new SessionIdGetterInterceptor(SecuritySdkProvider.getInstance(getApplication()))));

        // No application-level interceptors, only the two network interceptors above.
        List<Interceptor> interceptors = new ArrayList<>();
        OkHttpClientProvider.getInstance(getApplication())
                .setExternalNetworkInterceptors(networkInterceptors)
                .setExternalInterceptors(interceptors);

        // Registered before initAppLog runs, so it is in place for updates that AppLog.init
        // triggers.
        mConfigUpdateListenerEnhanced = (new AppLog.ConfigUpdateListenerEnhanced() {
            public void handleConfigUpdate(JSONObject localJSONObject) {
            }

            public void onConfigUpdate() {
                String iid = AppLog.getInstallId();
                String appId = AppLog.getAppId();
                // Without an install id, none of the providers or push are notified; a later
                // update with an id does it.
                if (TextUtils.isEmpty(iid)) {
                    return;
                }

                SecuritySdkProvider.getInstance(getApplication()).get().notifyConfigChange(iid, appId);

                GeckoProvider.getInstance().notifyConfigChanged(AppLog.getInstallId());

                // Push reconfiguration runs on a separate ThreadPlus thread instead of the thread
                // that delivers the config update.
                new ThreadPlus() {
                    @Override
                    public void run() {
                        tryConfigPush();
                    }
                }.start();
            }

            public void onRemoteConfigUpdate(boolean paramBoolean) {
            }
        });
        AppLog.addConfigUpdateListener(this.mConfigUpdateListenerEnhanced);
        initAppLog();
        initAccount();
        // Push setup errors are swallowed so startup continues; mMessageContext can then stay
        // null.
        try {
            MessageDependHolder.setMessageDepend(MessageDepend.inst());
            mMessageContext = new MessageContextImpl(getApplication());
            MessageAppManager.inst().initOnApplication(getApplication(), mMessageContext);
        } catch (Exception e) {
        }

        initGreenDao();

        checkAppVersion();

        initAwemeOpenSDK();
        initHotSoonOpenSDK();
    }

    private void initGreenDao() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // and getWritableDb opens "file.db" on the calling thread.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(getApplication(),
                                                            "file.db");
        Database db = devOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        mDaosession = daoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        // Null until onCreate has run initGreenDao.
        return mDaosession;
    }


    @Override
    public void onResponse(final b_2 response) {

        // Only code 1 is handled; any other code is ignored.
        switch (response.a()) {
            case 1:
                // Read once: frontActivity turns null when the activity pauses, and this may run
                // off the UI thread.
                final Activity activity = getFrontActivity();
                // With no resumed activity, the update result is dropped and no dialog appears.
                if (activity == null) {
                    return;
                }
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
                // A missing "local_version" reads as "", so any non-empty online version, or a
                // null from response.b(), goes to the new-version branch.
                if (preferences.getString("local_version", "").equals(response.b())) {//本地版本和在线版本一致，需要安装了。

                    // The user ticked "don't remind" on an earlier install prompt.
                    if (preferences.getBoolean(KEY_INSTALL_NOT_REMIND, false)) {
                        return;
                    }

                    // MainActivity gets setJumpImmediately(false) before a dialog is queued, and
                    // each "later" button calls jumpToOtherAct on it.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).setJumpImmediately(false);
                    }

                    // The dialog is built on the UI thread because onResponse may be called from
                    // another thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogInterface.OnClickListener rightInstallListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UpdateUtils.getInstance().installApp(activity,null);
                                }
                            };

                            DialogInterface.OnClickListener leftNoInstallListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (activity instanceof MainActivity) {
                                        ((MainActivity) activity).jumpToOtherAct();
                                    }
                                }
                            };

                            // Each tick or untick writes the flag at once with commit(), so it
                            // affects the next prompt.
                            CompoundButton.OnCheckedChangeListener noRemindListener =
                                    (buttonView, isChecked) -> preferences.edit()
                                            .putBoolean(KEY_INSTALL_NOT_REMIND, isChecked)
                                            .commit();

                            new CamAlertDialogBuilderWrapper(new AlertDialog.Builder(activity)
                                    .setMessage(R.string.update_finished)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.go_to_update, rightInstallListener)
                                    .setNegativeButton(R.string.update_later, leftNoInstallListener))
                                    .setNoRemindContentView(noRemindListener).show();
                        }
                    });
                } else {//新版本

                    // Skipped only when "don't remind" is set and "new_version_than_last" is
                    // false; for example both true means the prompt is shown again.
                    if (preferences.getBoolean(KEY_FIND_NEW_VERSION_NOT_REMIND, false) &&
                            !preferences.getBoolean("new_version_than_last", false)) {
                        return;
                    }
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).setJumpImmediately(false);
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "Update" opens VersionActivity with REQUEST_VERSION_CODE so the
                            // result comes back to the front activity.
                            new AlertDialog.Builder(activity)
                                    .setMessage(R.string.new_version_found)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.go_to_update, (dialog, which) ->
                                            activity.startActivityForResult(
                                                    new Intent(activity,
                                                            VersionActivity.class),
                                                    REQUEST_VERSION_CODE))
                                    .setNegativeButton(R.string.update_later, (dialog, which) -> {
                                        // Sets "don't remind" without a checkbox, so later
                                        // new-version prompts appear only while
                                        // "new_version_than_last" is true.
                                        preferences.edit().putBoolean(KEY_FIND_NEW_VERSION_NOT_REMIND, true).commit();
                                        if (activity instanceof MainActivity) {
                                            ((MainActivity) activity).jumpToOtherAct();
                                        }
                                    })
                                    .show();
                        }
                    });
                }
                break;
        }
    }


    public Activity getFrontActivity() {
        return frontActivity;
    }

    void registerReactNativeSceneInterceptors() {
        ReactSceneInterceptorManager.registerInterceptorFactory(new UserProfileReactSceneInterceptorFactory());
    }

    /**
     * Request code for the VersionActivity launch in onResponse.
     */
    public static final int REQUEST_VERSION_CODE = 10;

    //清空所有Activity
    public void removeAllActivity() {
        // Only calls finish; entries leave the list later through onActivityDestroyed, not in this
        // loop.
        for (Activity activity : activityList){
          if (activity!=null && !activity.isFinishing()){
              activity.finish();
          }
        }
    }

    public void tryConfigPush() {
        // AppLog fills the map with device info, which is then handed to the push manager; it is
        // run from the config listener's background thread.
        Map<String, String> deviceInfo = new HashMap<>();
        AppLog.putDeviceInfo(deviceInfo);
        MessageAppManager.inst().handleAppLogUpdate(getApplication(), deviceInfo);
    }
}
