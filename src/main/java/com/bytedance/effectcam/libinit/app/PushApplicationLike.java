/*
 * Lighter startup variant: it sets only the common-parameters network interceptor, AppLog and
 * push, with no activity tracking, accounts, database or version check. Its AppLog config listener
 * reconfigures push on a background thread on every config update. The listener is registered
 * before AppLog starts, and push setup errors do not stop startup.
 */
package com.bytedance.effectcam.libinit.app;

import android.app.Application;

import com.channel.reader.core.ChannelReader;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.bytedance.effectcam.libinit.applog.CamAppContext;
import com.bytedance.effectcam.libinit.applog.CamNetworkClient;
import com.bytedance.effectcam.libinit.applog.ImplLogEncryptConfig;
import com.bytedance.effectcam.libinit.push.MessageContextImpl;
import com.bytedance.effectcam.libinit.push.MessageDepend;
import com.bytedance.effectcam.network.CommonParamsInterceptor;
import com.bytedance.effectcam.network.OkHttpClientProvider;
import com.ss.android.common.applog.AppLog;
import com.ss.android.pushmanager.IMessageContext;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.MessageDependHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

import org.json.JSONObject;

/**
 * app生命周期的代理副类
 */

public class PushApplicationLike extends ApplicationLike {

    /**
     * Kept in a field so the listener object stays referenced after registration.
     */
    AppLog.ConfigUpdateListenerEnhanced mConfigUpdateListenerEnhanced;
    IMessageContext mMessageContext;

    public PushApplicationLike(Application application) {
        super(application);
    }

    /**
     * Same AppLog setup as the main variant, without the event verification settings.
     */
    private void initAppLog() {
        NetworkClient.setDefault(new CamNetworkClient(OkHttpClientProvider.getInstance(getApplication())));

        AppLog.setAppContext(new CamAppContext(getApplication()));
        AppLog.setLogEncryptConfig(new ImplLogEncryptConfig());
        AppLog.setChannel(ChannelReader.getChannel(getApplication(), "local_test"));

        AppLog.init(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //全局注入公参
        List<Interceptor> networkInterceptors = new ArrayList<>(Collections.singletonList(
                new CommonParamsInterceptor()));
        // Only network interceptors are set here; there is no session-id interceptor and no call
        // setting application interceptors.
        OkHttpClientProvider.getInstance(getApplication())
                .setExternalNetworkInterceptors(networkInterceptors);

        mConfigUpdateListenerEnhanced = (new AppLog.ConfigUpdateListenerEnhanced() {
            public void handleConfigUpdate(JSONObject localJSONObject) {
            }

            // Unlike the main variant, there is no install-id check, so every config update
            // triggers push reconfiguration.
            public void onConfigUpdate() {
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
        // Added before initAppLog so updates from AppLog.init reach the listener.
        AppLog.addConfigUpdateListener(this.mConfigUpdateListenerEnhanced);
        initAppLog();
        try {
            MessageDependHolder.setMessageDepend(MessageDepend.inst());
            // If setup throws, mMessageContext may stay null.
            mMessageContext = new MessageContextImpl(getApplication());
            MessageAppManager.inst().initOnApplication(getApplication(), mMessageContext);
        } catch (Exception e) {
            //消息通道初始化崩溃不应该导致启动失败
        }
    }

    public void tryConfigPush() {
        // The map starts empty and AppLog fills it with device info before it goes to the push
        // manager.
        Map<String, String> deviceInfo = new HashMap<>();
        AppLog.putDeviceInfo(deviceInfo);
        MessageAppManager.inst().handleAppLogUpdate(getApplication(), deviceInfo);
    }
}
