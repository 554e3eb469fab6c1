/*
 * Runs phone-number login for the app. It sends an SMS code through the account SDK, quick-logs in
 * with that code, then registers the login with the app backend. It also checks notifications and
 * validates a token. SDK and backend results are handed to the caller's callbacks through the
 * activity's UI thread. The backend and notification jobs run on one background thread, so they
 * run one at a time in the order submitted. The SDK API object is created lazily by sendVerCode or
 * quickLogin, and the instance logout relies on one of them having run first.
 */
package com.bytedance.effectcam.libinit.account;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import com.bytedance.effectcam.libinit.account.captcha.CaptchaDialogHelper;
import com.bytedance.effectcam.model.CheckNotificationResponse;
import com.bytedance.effectcam.model.Notification;
import com.bytedance.effectcam.model.NotificationListResponse;
import com.bytedance.effectcam.network.EffectApi;
import com.bytedance.effectcam.network.JsonConvert;
import com.bytedance.effectcam.network.RetrofitFactory;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.a.TTAccountInit;
import com.ss.android.ugc.effectmanager.common.BackendUrls;
import com.ss.android.ugc.effectmanager.common.model.BaseNetResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class AccountHelper {


    /**
     * Used to post every callback onto the UI thread and to supply the application context for the
     * SDK.
     */
    private FragmentActivity mActivity;

    private static final String TAG = "lqy";
    // 发送验证码和验证码校验时传给账号SDK的场景值
    private int mScenario = 24;
    /**
     * Created on the first sendVerCode or quickLogin and then shared by both flows and by the
     * instance logout.
     */
    private IBDAccountAPI accountAPI;
    /**
     * Kept in a field so the captcha confirm handler can pass the same listener back to the SDK on
     * retry.
     */
    private SendCodeCallback mSendCodeCallback;
    private QuickLoginCallback mQuickLoginCallback;
    /**
     * A single worker, so a slow request delays any later login, notification or token check
     * queued behind it.
     */
    private ExecutorService mExecutor;

    /**
     * Its executeGet blocks, so it is only called from jobs on mExecutor.
     */
    private INetWork mNetwork;

    private JsonConvert mJsonConvert;

    /**
     * Shows or refreshes the captcha dialog when the SDK asks for one, and is dismissed when a
     * send or login succeeds.
     */
    private CaptchaDialogHelper mCaptchaHelper;

    public AccountHelper(FragmentActivity activity) {
        mActivity = activity;
        mCaptchaHelper = new CaptchaDialogHelper(mActivity);
        mJsonConvert = new JsonConvert();
        mNetwork = TTAccountInit.getConfig().getNetwork();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Callers get results on the UI thread even when the work finished on a background or SDK
     * thread; data may be null, as for sendVerCode and checkLogin.
     */
    private <T> void callSucc(final AccountCallback<T> callback, final T data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Raw callback type, since the captcha notice carries no data.
     */
    private void callNeedCaptcha(final AccountCaptchaCallback callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onNeedCaptcha();
            }
        });
    }

    /**
     * Posts the error to the UI thread; this class uses code 0 for its own failures (missing user
     * data, transport errors) and passes SDK or backend codes through unchanged.
     */
    private void callError(final AccountCallback callback, final int errorCode, final String error) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorCode, error);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param mobile   手机号
     * @param callback 需要验证码的回调
     */
    public void sendVerCode(final String mobile, final AccountCaptchaCallback callback) {
        if (accountAPI == null) {
            accountAPI = BDAccountDelegate.createBDAccountApi(mActivity.getApplicationContext());
        }
            // A new listener for each call, so its captcha retry and result use this mobile and callback.
            mSendCodeCallback = new SendCodeCallback() {
                @Override
                public void onSuccess(MobileApiResponse<SendCodeQueryObj> mobileApiResponse) {
                    mCaptchaHelper.dismissCaptchaFragment();
                    // Dismissing first closes the dialog left open by a captcha retry; the caller
                    // gets null because a sent code has no payload.
                    callSucc(callback, null);
                }

                @Override
                public void onError(MobileApiResponse<SendCodeQueryObj> mobileApiResponse, int i) {
                    callError(callback, mobileApiResponse.error, mobileApiResponse.errorMsg);
                }

                @Override
                public void onNeedCaptcha(MobileApiResponse<SendCodeQueryObj> mobileApiResponse, final String captchaUrl) {
                    Log.d(TAG, "onNeedCaptcha: ");
                    // The caller learns a captcha is needed, then the dialog opens; confirming
                    // resends with the typed captcha and the same listener, so another captcha
                    // demand updates the same dialog.
                    callNeedCaptcha(callback);
                    mCaptchaHelper.showOrUpdateCaptchaFragment(captchaUrl, mobileApiResponse.errorMsg, mScenario, new CaptchaDialogHelper.OnConfirmCaptchaCallback() {
                        @Override
                        public void onConfirmCaptcha(String captcha) {
                            accountAPI.sendCode(mobile, captcha, mScenario, mSendCodeCallback);
                        }
                    });
                }
            };
        // The first attempt carries no captcha; the SDK answers through onNeedCaptcha if one is
        // required.
        accountAPI.sendCode(mobile, null, mScenario, mSendCodeCallback);
    }

    /**
     * 快捷登陆
     *
     * @param mobile      手机号
     * @param code        验证码
     * @param registering 为true时登录请求会带上registering参数
     * @param callback    异步回调
     */
    public void quickLogin(final String mobile, final String code, final boolean registering, final AccountCallback<String> callback) {
        if (accountAPI == null) {
            accountAPI = BDAccountDelegate.createBDAccountApi(mActivity.getApplicationContext());
        }
            // A new listener for each attempt, so its captcha retry and backend login use this mobile and code.
            mQuickLoginCallback = new QuickLoginCallback() {
                @Override
                public void onNeedCaptcha(MobileApiResponse<QuickLoginQueryObj> mobileApiResponse, final String captchaUrl) {
                    // Unlike sendVerCode, the caller is not told a captcha is needed, because its
                    // callback type has no onNeedCaptcha.
                    mCaptchaHelper.showOrUpdateCaptchaFragment(captchaUrl, mobileApiResponse.errorMsg, mScenario, new CaptchaDialogHelper.OnConfirmCaptchaCallback() {
                        @Override
                        public void onConfirmCaptcha(String captcha) {
                            accountAPI.quickLogin(mobile, code, captcha, mQuickLoginCallback);
                        }
                    });
                }

                @Override
                public void onSuccess(MobileApiResponse<QuickLoginQueryObj> mobileApiResponse) {
                    mCaptchaHelper.dismissCaptchaFragment();
                    // The user JSON is read from mobileObj.mUserInfo, then getRawJson(), then its
                    // "data" key. Each step must be present. Only when it is found does control
                    // pass to login and return, so the caller hears the result from the backend
                    // step.
                    if (mobileApiResponse.mobileObj != null && mobileApiResponse.mobileObj.mUserInfo != null) {
                        IBDAccountUserEntity userEntity = mobileApiResponse.mobileObj.mUserInfo;
                        if (userEntity != null && userEntity.getRawJson() != null) {
                            try {
                                String userInfo = userEntity.getRawJson().get("data").toString();
                                login(mobile, registering, userInfo, callback);
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached when the response lacks user info, raw JSON or a "data" key; the
                    // caller gets code 0.
                    callError(callback, 0, "未知错误");
                }

                @Override
                public void onError(MobileApiResponse<QuickLoginQueryObj> mobileApiResponse, int i) {
                    callError(callback, mobileApiResponse.error, mobileApiResponse.errorMsg);
                }
            };
        accountAPI.quickLogin(mobile, code, null, mQuickLoginCallback);
    }

    /**
     * 登录应用后台
     *
     * @param mobile
     * @param registering
     * @param userInfo
     * @param callback
     */
    private void login(final String mobile, final boolean registering, final String userInfo, final AccountCallback<String> callback) {
        // The SDK's user JSON is not sent to the backend. The backend gets only the mobile number,
        // and the JSON reaches the caller unchanged once the backend answers with status 0.
        mExecutor.submit(()->{
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            // The key is added only when true, so the backend sees either no "registering" or the
            // value "true"; for registering false the form holds mobile alone.
            if (registering){
                params.put("registering", String.valueOf(registering));
            }
            // Subscribed from the executor thread and observed on the main thread; callSucc and
            // callError then post once more to the UI thread, which is harmless there.
            RetrofitFactory.create().create(EffectApi.class)
                    .login(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<BaseNetResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(BaseNetResponse userNetResponse) {
                            // Status 0 means the backend accepted the login; any other status and
                            // its message go to the caller as the error.
                            if (userNetResponse.getStatus_code() == 0) {
                                callSucc(callback, userInfo);
                            }else{
                                callError(callback, userNetResponse.getStatus_code(), userNetResponse.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // Transport or parsing failures reach the caller as code 0 with a
                            // fixed message.
                            callError(callback, 0, "网络异常");
                        }
                    });
        });
    }

    /**
     * Both methods run on the main thread, because getUserInfo observes on it.
     */
    public interface GetUserInfoCallback{
        void onSuccess(CamUser user);

        void onFailed(String errorMsg);
    }

    /**
     * 获取用户信息
     * @param token 用户token
     * @param callback
     */
    public static void getUserInfo(String token,
                                   final GetUserInfoCallback callback){
        // Static, so it needs no activity or executor; it calls the callback directly on the main
        // thread rather than through callSucc. On a transport error the throwable's message,
        // possibly null, is passed on.
        RetrofitFactory.create().create(EffectApi.class)
                .getUserInfo(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserNetResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserNetResponse userNetResponse) {
                        if (userNetResponse.getStatus_code()==0){
                            callback.onSuccess(userNetResponse.getUser());
                        }else{
                            callback.onFailed(userNetResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailed(e.getMessage());
                    }
                });
    }

    /**
     * 检查是否有新的通知
     * @param callback
     */
    public void checkNotification(final AccountCallback<Boolean> callback){
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    // Blocking GET on the executor thread; Integer.MAX_VALUE is passed as the
                    // maximum length argument.
                    String response = mNetwork.executeGet(Integer.MAX_VALUE, BackendUrls.getNotificationCheckUrl());
                    // Any exception in this block, including a null parse result failing on
                    // getStatus_code, ends in the catch below with code 0.
                    CheckNotificationResponse checkNotificationResponse = mJsonConvert.convertJsonToObj(response, CheckNotificationResponse.class);
                    int statusCode = checkNotificationResponse.getStatus_code();
                    if (statusCode!=0){
                        callError(callback, statusCode, checkNotificationResponse.getMessage());
                    }else{
                        // Only hasNew equal to 1 counts as new notifications; 0 or any other value
                        // yields false.
                        callSucc(callback, checkNotificationResponse.getHasNew()==1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callError(callback, 0, "网络异常");
                }
            }
        });
    }

    /**
     * 获取通知列表
     * @param callback
     */
    public void getNotificationList(final AccountCallback<List<Notification>> callback){
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try{
                    String response = mNetwork.executeGet(Integer.MAX_VALUE, BackendUrls.getNotificationListUrl());
                    NotificationListResponse notificationListResponse = mJsonConvert.convertJsonToObj(response, NotificationListResponse.class);
                    int statusCode = notificationListResponse.getStatus_code();
                    if (statusCode!=0){
                        callError(callback, statusCode, notificationListResponse.getMessage());
                    }else{
                        // The list is passed on as parsed and may be null if the response has no
                        // data.
                        callSucc(callback, notificationListResponse.getData());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    callError(callback, 0, "网络异常");
                }
            }
        });
    }

    /**
     * Builds its own API object from the given context, so it works without an AccountHelper
     * instance or a prior login call.
     */
    public static void logout(Context context, AbsApiCall<LogoutApiResponse> callback){
        IBDAccountAPI accountAPI = BDAccountDelegate.createBDAccountApi(context);
        accountAPI.logout(callback);
    }

    /**
     * 退出账号接口,会异步回调
     *
     * @param callback 登出接口回调
     */
    public void logout(AbsApiCall<LogoutApiResponse> callback) {
        // Uses the API object that sendVerCode or quickLogin created on this instance, so one of
        // them must have run first.
        accountAPI.logout(callback);
    }

    /**
     * 检查登录状态
     * @param token 用户token
     * @param callback
     */
    public void checkLogin(final String token,
                           final boolean isForgetPwd,
                           final AccountCallback callback){
        // Same threading as login: submitted to the executor, observed on the main thread, and
        // reported with null data when the status is 0.
        mExecutor.submit(()->{
            RetrofitFactory.create().create(EffectApi.class)
                    .check(token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<BaseNetResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(BaseNetResponse userNetResponse) {
                            if (userNetResponse.getStatus_code() == 0) {
                                callSucc(callback, null);
                            }else{
                                callError(callback, userNetResponse.getStatus_code(), userNetResponse.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            callError(callback, 0, "网络异常");
                        }
                    });
        });
    }
}
