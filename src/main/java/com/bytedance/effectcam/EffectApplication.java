/*
 * Sets up process-wide services when the app starts and picks a per-process delegate that the rest
 * of the app reaches through the static instance. onCreate returns at once in the leak analyzer's
 * own process. Otherwise it installs leak detection, records the singleton, and starts crash
 * reporting, networking and the login manager. Only then does it build a main, push or default
 * ApplicationLike and forward onCreate to it. Activity lists, the front activity and the database
 * session come from the main-process delegate, so those accessors throw AssertionError in other
 * processes.
 */
package com.bytedance.effectcam;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.effectcam.libinit.app.ApplicationLike;
import com.bytedance.effectcam.libinit.app.MainApplicationLike;
import com.bytedance.effectcam.libinit.app.PushApplicationLike;
import com.bytedance.effectcam.libinit.applog.AppBuryUtil;
import com.bytedance.effectcam.login.hotsoon.HotSoonLoginManager;
import com.bytedance.effectcam.model.greendao.DaoSession;
import com.bytedance.effectcam.network.TTNetDepend;
import com.bytedance.effectcam.network.cronet.CronetDependAdapter;
import com.bytedance.effectcam.ui.camera.CameraActivity;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.config.AppConfig;
import com.bytedance.ttnet.http.HttpRequestInfo;
import com.ss.android.common.applog.CommonParams;
import com.ss.android.common.applog.NetworkHook;
import com.ss.android.message.b.ProcessUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.ttnet.org.chromium.base.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EffectApplication extends Application {

    public boolean isDebug = true;
    /**
     * Set in onCreate; stays null in the leak-analyzer process, where onCreate returns before
     * assigning it.
     */
    private static EffectApplication instance;

    public static EffectApplication getInstance() {
        return instance;
    }

    /**
     * True while at least one CameraActivity has been created and not yet destroyed; e.g. two
     * created and one destroyed leaves a count of 1, so true.
     */
    public static boolean hasCameraActivity() {
        return cameraActivityCount.get() >= 1;
    }

    /**
     * Static and atomic so the lifecycle callback and every caller of hasCameraActivity share one
     * counter; the count is per process.
     */
    private static AtomicInteger cameraActivityCount = new AtomicInteger(0);

    /**
     * Chosen once in onCreate by process type; the accessors below cast it to MainApplicationLike
     * only after confirming the main process.
     */
    ApplicationLike mApplicationLike;

    @Override
    public void onCreate() {
        super.onCreate();

        // The analyzer process skips all the setup below, including the delegate and the lifecycle
        // callback.
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess((Context)this)) {
            return;
        }

        com.squareup.leakcanary.LeakCanary.install(this);

        // Assigned before the init steps below, so getInstance is already non-null while they run.
        instance = this;

        initBugly();
        initTTNet();
        initHotSoon();

        // Main process is checked first; a process whose name ends with ":push" or ":pushservice"
        // gets the push delegate, and any other process gets the default one.
        if(isMainProcess()) {
            mApplicationLike = new MainApplicationLike(this);
        } else if(isPushProcess()) {
            mApplicationLike = new PushApplicationLike(this);
        } else {
            mApplicationLike = new ApplicationLike(this);
        }
        mApplicationLike.onCreate();

        // onCreate runs in each process, so this guard logs the launch event once per app start,
        // from the main process only.
        if(isMainProcess()) {
            AppBuryUtil.bury("app_launch");
        }

        // Only creation and destruction change the camera count; the other callbacks are left
        // empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if(activity instanceof CameraActivity) {
                    cameraActivityCount.incrementAndGet();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Mirrors the increment in onActivityCreated, so each live camera activity
                // contributes exactly one to the count.
                if(activity instanceof CameraActivity) {
                    cameraActivityCount.decrementAndGet();
                }
            }
        });
    }

    private boolean isMainProcess() {
        return ProcessUtils.isMainProcess(this);
    }

    private boolean isPushProcess() {
        final String name = ProcessUtils.getProcessName(this);
        // Matches on the name suffix, e.g. "com.app:push" and "com.app:pushservice" give true,
        // "com.app" gives false.
        return name.endsWith(":push") || name.endsWith(":pushservice");
    }

    public void removeActivity(Activity activity) {
        // Skips null and activities already finishing, so a repeated call does not finish the same
        // activity twice.
        if(activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void removeAllActivity() {
        // The cast below only holds in the main process, where onCreate built a
        // MainApplicationLike.
        if(!isMainProcess()) {
            throw new AssertionError("Can not remove all activities in a different process other than main process.");
        }

        ((MainApplicationLike)mApplicationLike).removeAllActivity();
    }

    public void exitApp() {
        // Exiting just finishes every activity, so it inherits the main-process requirement of
        // removeAllActivity.
        removeAllActivity();
    }

    public List<Activity> getActivityList() {
        if(!isMainProcess()) {
            throw new AssertionError("Can not get activity list in a different process other than main process.");
        }

        return ((MainApplicationLike)mApplicationLike).getActivityList();
    }

    public Activity getCurrentActivity(){
        // Same main-process rule as the other accessors, written the other way round: returns on
        // success, throws otherwise.
        if(isMainProcess()) {
            return ((MainApplicationLike) mApplicationLike).getFrontActivity();
        }

        throw new AssertionError("Can not be called in a different process other than main process");
    }

    public DaoSession getDaosession(){
        if(!isMainProcess()) {
            throw new AssertionError("Can not access DaoSession in a different process other than main process");
        }

        return ((MainApplicationLike)mApplicationLike).getDaoSession();
    }

    private void initBugly() {
        Context context = getApplicationContext();
        CrashReport.initCrashReport(context, "", true);
    }

    public void initTTNet() {
        // Any exception during setup is caught and printed, so a networking failure does not abort
        // onCreate and the later init steps still run.
        try {
            // Dependencies and config flags are set first because tryInitTTNet, called last,
            // starts the stack with them already in place.
            CronetDependAdapter.inject();
            TTNetInit.setTTNetDepend(TTNetDepend.INSTANCE);
            Logger.setLogLevel(3);
            AppConfig.getInstance(getApplicationContext()).setForceUseCronet(true);
            TTNetInit.setEnableURLDispatcher(true);
            // The API hook adds shared parameters through NetworkHook and CommonParams, and the
            // ok, error and monitor callbacks ignore results.
            TTNetInit.tryInitTTNet(this, this, new NetworkParams.ApiProcessHook<HttpRequestInfo>() {
                @Override
                public void onTryInit() {
                    NetworkHook.onTryInit();
                }

                @Override
                public void putCommonParams(Map<String, String> params, boolean needCommK
                ) {
                    CommonParams.putCommonParams(params, needCommK);
                }

                @Override
                public String addRequestVertifyParams(String url, boolean needCommK, Object... objects) {
                    // Returns the URL unchanged, adding no verification parameters.
                    return url;
                }

                @Override
                public String addCommonParams(String url, boolean needCommK) {
                    return NetworkHook.addCommonParams(url, needCommK);
                }

                @Override
                public void handleApiOk(String s, long l, HttpRequestInfo httpRequestInfo) {

                }

                @Override
                public void handleApiError(String s, Throwable throwable, long l, HttpRequestInfo httpRequestInfo) {

                }
            }, new NetworkParams.MonitorProcessHook<HttpRequestInfo>() {
                @Override
                public void monitorApiOk(long l, long l1, String s, String s1, HttpRequestInfo httpRequestInfo) {

                }

                @Override
                public void monitorApiError(long l, long l1, String s, String s1, HttpRequestInfo httpRequestInfo, Throwable throwable) {

                }
            }, null, true);
        } catch(Exception exc) {
            exc.printStackTrace();
        }

    }

    public void initHotSoon() {
        // Runs in every process, after networking setup and before the per-process delegate is
        // created.
        HotSoonLoginManager.INSTANCE.init(this);
    }

}
