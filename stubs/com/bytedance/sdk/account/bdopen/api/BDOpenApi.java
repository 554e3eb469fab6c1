// Stand-in for the BDOpen (open platform) SDK's API: checks the other app with the package manager, sends it a
// request intent (extras from BaseReq.toBundle) and reads its answer intent back as a response.
package com.bytedance.sdk.account.bdopen.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.account.common.model.BaseReq;
import com.bytedance.sdk.account.common.model.SendAuth;

import java.security.MessageDigest;

public class BDOpenApi {
    /** The only API level this stand-in speaks: an app whose entry activity exists supports it. */
    private static final int API_LEVEL = 1;

    private final Context mContext;
    private final BDOpenConfig mConfig;

    public BDOpenApi(Context context, BDOpenConfig config) {
        mContext = context;
        mConfig = config;
    }

    /** True when an installed signature of the package has the given MD5 (hex, any case). */
    public boolean validateSign(String packageName, String signatureMd5) {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : md5) {
                    hex.append(String.format("%02X", b));
                }
                if (hex.toString().equalsIgnoreCase(signatureMd5)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public int getPlatformSDKVersion(String packageName, String remoteActivity) {
        try {
            mContext.getPackageManager().getActivityInfo(component(packageName, remoteActivity), 0);
            return API_LEVEL;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isAppInstalled(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAppSupportAPI(String packageName, String remoteActivity, int api) {
        return getPlatformSDKVersion(packageName, remoteActivity) >= api;
    }

    public boolean openApp(String packageName) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    /** Hands an answer intent to the handler; an intent that holds none goes to onErrorIntent. */
    public boolean handleIntent(Intent intent, BDApiEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.getInt(BaseReq.KEY_TYPE) == SendAuth.TYPE_RESPONSE) {
            handler.onResp(new SendAuth.Response(extras));
            return true;
        }
        handler.onErrorIntent(intent);
        return false;
    }

    /**
     * Starts the other app's activity (remoteActivity, relative to its package) with the request. The answer goes to
     * the request's callerLocalEntry, else to localEntry relative to this app's package.
     */
    public boolean sendRemoteRequest(String localEntry, String remotePackage, String remoteActivity, BaseReq request) {
        Bundle extras = new Bundle();
        request.toBundle(extras);
        extras.putString(BaseReq.KEY_CLIENT_KEY, mConfig == null ? null : mConfig.clientKey);
        extras.putString(BaseReq.KEY_CALLER_PACKAGE, mContext.getPackageName());
        if (TextUtils.isEmpty(request.callerLocalEntry)) {
            extras.putString(BaseReq.KEY_CALLER_LOCAL_ENTRY, mContext.getPackageName() + "." + localEntry);
        }
        Intent intent = new Intent();
        intent.setComponent(component(remotePackage, remoteActivity));
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static ComponentName component(String packageName, String activity) {
        return new ComponentName(packageName, packageName + "." + activity);
    }
}
