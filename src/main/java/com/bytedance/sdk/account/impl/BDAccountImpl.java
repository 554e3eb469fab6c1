/*
 * Keeps the account state (login flag, user id, session key) and per-platform flags in memory;
 * they are loaded once from private SharedPreferences when the singleton is built and written back
 * by saveData. A response is posted as a DISPATCH_MESSAGE to the main-looper handler. If the
 * response is non-null it passes through the static response handlers, which may refresh the user
 * or invalidate the session, and is then handed back to the call that made it. State changes are
 * persisted and then announced to listeners as BDAccountEvent 0 (user info changed) or 1 (logout
 * or invalid session).
 */
package com.bytedance.sdk.account.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.persistent.SharedPrefsEditorCompat;
import com.bytedance.sdk.account.ApiLogoutThread;
import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.mobile.query.IUserQueryObj;
import com.bytedance.sdk.account.mobile.query.MobileQueryObj;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.AppContextHolder;
import com.ss.android.account.event.SessionInvalidEvent;
import com.ss.android.account.model.SocialPlatform;
import com.ss.android.common.applog.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号接口的实现。
 */
class BDAccountImpl implements WeakHandler.IHandler, IBDAccount {

    /* Keys for storing in sharedpref */
    static final String KEY_SESSION = "session";
    /**
     * Platform lists are stored as comma-joined platform names, and expire times as a JSON object
     * keyed by platform name.
     */
    static final String KEY_SHOWED_PLATFORMS = "showed_platforms";
    static final String KEY_SELECTED_PLATFORMS = "platforms";
    static final String KEY_PUBLISH_SELECTED_PLATFORMS = "publish_selected_platforms";
    static final String KEY_EXPIRE_PLATFORMS = "expire_platforms";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_SESSION_KEY = "session_key";
    static final String KEY_IS_LOGIN = "is_login";
    private static final String PKG_NAME = "com.bytedance.sdk.account";
    /**
     * Name of the private preferences file read by loadData and written by saveData.
     */
    static final String SETTING_SP = PKG_NAME + "_setting";

    final Context mContext;
    protected final WeakHandler mHandler;
    /**
     * Full platform set, used by the bound-state reset, isPlatformBinded and the bind-map sync in
     * onUserRefreshPlatformChanged.
     */
    private final SocialPlatform[] mAllPlatforms;
    private final SocialPlatform[] mSocialPlatforms;
    private final SocialPlatform[] mPlatforms;
    /**
     * Static list filled by the constructor; handleList runs its entries in insertion order for
     * each response.
     */
    private static List<ApiResponseHandler> apiResponseHandlers = new ArrayList<>();
    /**
     * Guards loadData so preferences are read into memory at most once.
     */
    private boolean mDataLoaded;
    private boolean mIsLogin = false;
    /**
     * 0 means no user; loadData and clearUser set it to 0 whenever the login flag is false.
     */
    private long mUserId = 0L;
    private String mSessionKey = "";

    private WeakContainer<BDAccountEventListener> mAccountListeners;
    /**
     * Milliseconds of the last logout request or user refresh.
     */
    private long mLastAuthTime;
    private static volatile BDAccountImpl sInstance;
    /**
     * Message code that handleMsg routes to handleDispatch; the message obj must be a
     * ResponseCallable or it is ignored.
     */
    public static final int DISPATCH_MESSAGE = 100;

    private BDAccountImpl(Context context) {
        mAccountListeners = new WeakContainer<>();
        // Bound to the main looper, so handleMsg, the response handlers, the listener callbacks
        // and dispatchOnResponse all run on the UI thread.
        mHandler = new WeakHandler(Looper.getMainLooper(), this);
        // The handler list is static and filled here. Since instance() constructs only once, each
        // handler runs once per response, with UserApiHandler before LogoutHandler.
        apiResponseHandlers.add(new BDAccountImpl.UserApiHandler());
        apiResponseHandlers.add(new BDAccountImpl.LogoutHandler());

        // Holding the application context keeps the singleton from retaining the caller's context.
        mContext = context.getApplicationContext();
        mDataLoaded = false;
        mLastAuthTime = 0;

        mAllPlatforms = new SocialPlatform[] {SocialPlatform.PLATFORM_F, SocialPlatform.PLATFORM_E, SocialPlatform.PLATFORM_A,
                SocialPlatform.PLATFORM_B, SocialPlatform.PLATFORM_C, SocialPlatform.PLATFORM_D, SocialPlatform.PLATFORM_G,
                SocialPlatform.PLATFORM_H, SocialPlatform.PLATFORM_I, SocialPlatform.PLATFORM_J, SocialPlatform.PLATFORM_K,
                SocialPlatform.PLATFORM_L, SocialPlatform.PLATFORM_M, SocialPlatform.PLATFORM_N, SocialPlatform.PLATFORM_S};
        // Same as mAllPlatforms minus PLATFORM_F and PLATFORM_L; those two can be marked bound but
        // are not found by getPlatformByName and are not saved as selections.
        mSocialPlatforms = new SocialPlatform[] {SocialPlatform.PLATFORM_E, SocialPlatform.PLATFORM_A, SocialPlatform.PLATFORM_B,
                SocialPlatform.PLATFORM_C, SocialPlatform.PLATFORM_D, SocialPlatform.PLATFORM_G, SocialPlatform.PLATFORM_H,
                SocialPlatform.PLATFORM_I, SocialPlatform.PLATFORM_J, SocialPlatform.PLATFORM_K, SocialPlatform.PLATFORM_M,
                SocialPlatform.PLATFORM_N, SocialPlatform.PLATFORM_S};
        // mPlatforms is this same array object, not a copy, so flags set through either name are
        // shared.
        mPlatforms = mSocialPlatforms;
    }

    /**
     * A message with a null response is dropped without reaching the handlers or the call.
     */
    private void handleDispatch(ResponseCallable callable) {
        if (callable.response != null) {
            // Handlers run before the call is answered, so a callback already sees the refreshed
            // or cleared login state.
            handleList(callable.response);
            invokeCall(callable);
        }
    }

    private void handleList(BaseApiResponse baseApiResponse) {
        for (ApiResponseHandler responseHandler : apiResponseHandlers) {
            responseHandler.handle(baseApiResponse);
        }
    }

    /**
     * 是否有平台已绑定
     */
    private boolean hasPlatformBinded() {
        // Logged out means no platform counts as bound, whatever the isBound flags hold.
        if (!mIsLogin) {
            return false;
        }
        for (SocialPlatform platform : mPlatforms) {
            if (platform.isBound) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the singleton on first use from the application context in AppContextHolder and loads
     * the saved state once.
     */
    static IBDAccount instance() {
        if (sInstance == null) {
            synchronized (BDAccountImpl.class) {
                if (sInstance == null) {
                    Context context = AppContextHolder.getInstance().getApplicationContext();
                    sInstance = new BDAccountImpl(context);
                    sInstance.loadData();
                }
            }
        }
        return sInstance;
    }

    /**
     * 将响应分发给发起请求的调用
     */
    private void invokeCall(ResponseCallable callable) {
        // The call is read through the weak reference; the carrier holds it until this dispatch,
        // so the answer reaches a call that nothing else holds.
        if (callable.weakReference != null) {
            Object obj = callable.weakReference.get();
            if (obj != null && obj instanceof AbsApiCall) {
                @SuppressWarnings("unchecked")
                AbsApiCall absApiCall = (AbsApiCall) obj;
                // The call receives the same response object the handlers just processed.
                absApiCall.dispatchOnResponse(callable.response);
            }
        }
    }

    /**
     * 当前登录用户是否绑定了该平台
     */
    private boolean isPlatformBinded(String platformName) {
        // Searches mAllPlatforms, so unlike getPlatformByName it also matches PLATFORM_F and
        // PLATFORM_L.
        if (mIsLogin) {
            if (StringUtils.isEmpty(platformName)) {
                return false;
            }
            for (SocialPlatform platform : mAllPlatforms) {
                if (platform.isBound && platform.name.equals(platformName)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void loadData() {
        if (mDataLoaded) {
            return;
        }

        mDataLoaded = true;
        SharedPreferences sp = mContext.getSharedPreferences(SETTING_SP, Activity.MODE_PRIVATE);
        mIsLogin = sp.getBoolean(KEY_IS_LOGIN, false);
        mUserId = sp.getLong(KEY_USER_ID, 0);
        mSessionKey = sp.getString(KEY_SESSION_KEY, "");
        // 登录状态与userId不一致时，以未登录处理
        if (mIsLogin && mUserId <= 0) {
            // Example: stored is_login=true with user_id=0 loads as logged out with id 0;
            // is_login=false with user_id=42 stays logged out and the id becomes 0.
            mIsLogin = false;
            mUserId = 0;
        } else if (!mIsLogin && mUserId > 0) {
            mUserId = 0;
        }

        loadPlatform(sp);
        // AppLog is given the id and session key only when a user was restored.
        if (mUserId > 0) {
            AppLog.setUserId(mUserId);
            AppLog.setSessionKey(mSessionKey);
        }
    }

    /**
     * Restores the selection, expire and showed flags from preferences. Flags are only ever set to
     * true here, never cleared.
     */
    private void loadPlatform(SharedPreferences sharedPreferences) {
        try {
            Map<String, String> selectedPlatforms = new HashMap<>();

            String commaJoinedString = sharedPreferences.getString(KEY_SELECTED_PLATFORMS, null);
            String commaJoinedPublishSelectedStr = sharedPreferences.getString(KEY_PUBLISH_SELECTED_PLATFORMS, null);
            String expiresSaveString = sharedPreferences.getString(KEY_EXPIRE_PLATFORMS, null);

            JSONObject expireJson;
            if (StringUtils.isEmpty(expiresSaveString)) {
                expireJson = new JSONObject();
            } else {
                expireJson = new JSONObject(expiresSaveString);
            }

            if (!StringUtils.isEmpty(commaJoinedString)) {
                // Names are used as map keys, so duplicates in the stored list collapse. Example:
                // "a,b,a" selects a and b.
                String[] selectedPlatformArrays = commaJoinedString.split(",");
                if (selectedPlatformArrays != null && selectedPlatformArrays.length > 0) {
                    for (String name : selectedPlatformArrays) {
                        selectedPlatforms.put(name, name);
                    }

                    for (SocialPlatform platform : mPlatforms) {
                        if (selectedPlatforms.containsKey(platform.name)) {
                            platform.selectedForLogin = true;
                        }
                        // Expire times are read only when the login-selection list is non-empty.
                        // Missing keys are null and keep the current expireTime; a non-numeric
                        // value yields -1.
                        if (!expireJson.isNull(platform.name)) {
                            platform.expireTime = expireJson.optLong(platform.name, -1);
                        }
                    }
                }
            }

            // The map is reused for the publish list, so the login names must not leak into it.
            selectedPlatforms.clear();

            if (!StringUtils.isEmpty(commaJoinedPublishSelectedStr)) {
                String[] selectedPublishPlatformArrays = commaJoinedPublishSelectedStr.split(",");
                if (selectedPublishPlatformArrays != null && selectedPublishPlatformArrays.length > 0) {
                    for (String name : selectedPublishPlatformArrays) {
                        selectedPlatforms.put(name, name);
                    }

                    for (SocialPlatform platform : mPlatforms) {
                        if (selectedPlatforms.containsKey(platform.name)) {
                            platform.selectedForPublish = true;
                        }
                    }
                }
            }
        } catch (Exception exp) {
            Logger.d("snssdk", "load selection exception: " + exp);
        }

        try {
            Map<String, String> showedPlatforms = new HashMap<>();
            String showedPlatformsStr = sharedPreferences.getString(KEY_SHOWED_PLATFORMS, null);
            if (!StringUtils.isEmpty(showedPlatformsStr)) {
                String[] showedPlatformArrays = showedPlatformsStr.split(",");
                if (showedPlatformArrays != null && showedPlatformArrays.length > 0) {
                    for (String name : showedPlatformArrays) {
                        showedPlatforms.put(name, null);
                    }

                    for (SocialPlatform platform : mPlatforms) {
                        if (showedPlatforms.containsKey(platform.name)) {
                            platform.showed = true;
                        }
                    }
                }
            }
        } catch (Exception exp) {
            Logger.d("snssdk", "load showed platform exception: " + exp);
        }

        // 重置所有平台的绑定状态
        for (int i = 0; i < mAllPlatforms.length; ++i) {
            // Bound state is not persisted; it is rebuilt only when onUserRefreshPlatformChanged
            // runs on a user refresh.
            mAllPlatforms[i].isBound = false;
        }
    }

    /**
     * 通知监听者已登出
     */
    private void notifyLogout() {
        // Code 1 is the logout event, the same code handleMsg sends for an invalidated session.
        BDAccountEvent event = new BDAccountEvent(1);
        for (BDAccountEventListener listener : mAccountListeners) {
            listener.onReceiveAccountEvent(event);
        }
    }

    /**
     * 通知监听者用户信息已变化
     */
    private void notifyUserInfoChange() {
        // Code 0 tells listeners the user info changed.
        BDAccountEvent event = new BDAccountEvent(0);
        for (BDAccountEventListener listener : mAccountListeners) {
            listener.onReceiveAccountEvent(event);
        }
    }

    /**
     * 根据用户信息中的绑定平台更新本地平台状态，返回是否有变化
     *
     * @param wasLogin 刷新前是否已登录
     */
    private boolean onUserRefreshPlatformChanged(boolean wasLogin, IBDAccountUserEntity userEntity) {
        // Syncs every platform in mAllPlatforms with the entity's bind map and returns true if any
        // flag changed.
        boolean usersPlatformsChanged = false;
        for (SocialPlatform platform : mAllPlatforms) {
            platform.isBound = false;

            // Coming from a logged-out state, earlier selections are wiped, and wiping any set
            // flag counts as a change.
            if (!wasLogin) {
                if (platform.selectedForLogin || platform.selectedForPublish) {
                    usersPlatformsChanged = true;
                }
                platform.selectedForLogin = false;
                platform.selectedForPublish = false;
            }

            // Bind map entries are keyed by platform name; a platform without an entry stays
            // unbound.
            SocialPlatform newPlatform = userEntity.getBindMap().get(platform.name);
            if (newPlatform != null) {
                // isBound was cleared at the top of the loop, so every platform present in the
                // bind map counts as a change.
                if (!platform.isBound) {
                    platform.isBound = true;
                    usersPlatformsChanged = true;
                }
                platform.profileId = newPlatform.profileId;
                platform.profileName = newPlatform.profileName;
                platform.accessToken = newPlatform.accessToken;
                platform.accessTokenSecret = newPlatform.accessTokenSecret;
                platform.expiresIn = newPlatform.expiresIn;

                // First login selects each bound platform for both login and publish, except
                // "qzone_sns". Example: logged out before, map holds a and qzone_sns, so both
                // become bound but only a is selected.
                if (!wasLogin) {
                    if (!platform.selectedForLogin || !platform.selectedForPublish) {
                        usersPlatformsChanged = true;
                    }

                    if (!"qzone_sns".equals(platform.name)) { // QQ空间不勾选
                        platform.selectedForLogin = true;
                        platform.selectedForPublish = true;
                    }
                }
                // -1 keeps a bound platform out of the saved expire JSON, since savePlatform
                // writes only positive times.
                platform.expireTime = -1;
            }
        }
        return usersPlatformsChanged;
    }

    /**
     * Writes into the caller's editor without applying; saveData applies it.
     */
    private void savePlatform(final SharedPreferences.Editor editor) {
        StringBuilder sb = new StringBuilder();
        boolean empty = true;
        // save bind|login platform selections
        for (SocialPlatform platform : mPlatforms) {
            // Only platforms that are both bound and selected are saved. Example: bound and
            // login-selected a and b give "a,b", and an unbound but selected c is dropped.
            if (platform.isBound && platform.selectedForLogin) {
                if (!empty) {
                    sb.append(",");
                }
                empty = false;
                sb.append(platform.name);
            }
        }
        String loginSelected = sb.toString();


        sb = new StringBuilder();
        empty = true;
        // save bind|authorize platform selections
        for (SocialPlatform platform : mPlatforms) {
            if (platform.isBound && platform.selectedForPublish) {
                if (!empty) {
                    sb.append(",");
                }
                empty = false;
                sb.append(platform.name);
            }
        }
        String publishSelected = sb.toString();

        sb = new StringBuilder();
        empty = true;
        // save showed platforms
        for (SocialPlatform platform : mPlatforms) {
            // Showed flags are saved whether or not the platform is bound.
            if (platform.showed) {
                if (!empty) {
                    sb.append(",");
                }
                empty = false;
                sb.append(platform.name);
            }
        }
        String showed = sb.toString();

        JSONObject expireJson = new JSONObject();
        for (SocialPlatform platform : mPlatforms) {
            // Zero and negative times are left out. Example: {"a":1700} with b at -1 omitted.
            if (platform.expireTime > 0) {
                try {
                    expireJson.put(platform.name, platform.expireTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        editor.putString(KEY_SELECTED_PLATFORMS, loginSelected);
        editor.putString(KEY_PUBLISH_SELECTED_PLATFORMS, publishSelected);
        editor.putString(KEY_EXPIRE_PLATFORMS, expireJson.toString());
        editor.putString(KEY_SHOWED_PLATFORMS, showed);
    }

    @Override
    public void addListener(BDAccountEventListener listener) {
        // Listeners receive events from notifyBDAccountEvent, notifyLogout and
        // notifyUserInfoChange.
        mAccountListeners.add(listener);
    }

    /**
     * Senders post DISPATCH_MESSAGE messages here to get responses processed on the main looper.
     */
    public Handler getDispatchHandler() {
        return mHandler;
    }

    /**
     * Returns a new list of the bound platforms in mPlatforms, or an empty list when logged out.
     */
    public List<SocialPlatform> getLoginPlatforms() {
        List<SocialPlatform> list = new ArrayList<>();
        if (!mIsLogin) {
            return list;
        }
        for (SocialPlatform platform : mPlatforms) {
            if (platform.isBound) {
                list.add(platform);
            }
        }
        return list;
    }

    @Override
    public SocialPlatform getPlatformByName(String platformName) {
        for (SocialPlatform platform : mPlatforms) {
            if (platform != null && platform.name.equals(platformName)) {
                return platform;
            }
        }
        return null;
    }

    /**
     * Returns the internal array itself, so changes made by a caller alter the account state.
     */
    public SocialPlatform[] getPlatforms() {
        return mPlatforms;
    }

    @Override
    public String getSessionKey() {
        return mSessionKey;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public void handleMsg(Message msg) {
        // Only two codes are handled: DISPATCH_MESSAGE with a ResponseCallable, and 1000 with a
        // SessionInvalidEvent.
        if (msg.what == DISPATCH_MESSAGE) {
            if (msg.obj instanceof ResponseCallable) {
                handleDispatch((ResponseCallable) msg.obj);
            }
        } else if (msg.what == 1000 && msg.obj instanceof SessionInvalidEvent) {
            // Listeners learn of an invalidated session as a logout.
            notifyBDAccountEvent(new BDAccountEvent(1));
        }
    }

    public void invalidateSession() {
        invalidateSession(true);
    }

    @Override
    public void invalidateSession(boolean notify) {
        clearUser();
        saveData(mContext);

        if (notify) {
            mHandler.sendMessage(this.mHandler.obtainMessage(1000, new SessionInvalidEvent()));
        }
    }

    /**
     * Drops the logged-in user from memory, AppLog and the platforms; saving is left to the caller.
     */
    private void clearUser() {
        this.mIsLogin = false;
        this.mUserId = 0;
        this.mSessionKey = "";
        AppLog.setUserId(mUserId);
        AppLog.setSessionKey(mSessionKey);
        for (SocialPlatform platform : mPlatforms) {
            platform.reset();
        }
    }

    @Override
    public boolean isLogin() {
        return this.mIsLogin;
    }

    /**
     * Checks only mPlatforms, so PLATFORM_F and PLATFORM_L are reported invalid.
     */
    public boolean isValidPlatform(String platformName) {
        for (SocialPlatform platform : mPlatforms) {
            if (platform.name.equals(platformName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The logout result comes back through the response handlers. LogoutHandler clears the session
     * only when api 10001 succeeds.
     */
    public void logout(AbsApiCall<LogoutApiResponse> apiCall) {
        // The logout runs on its own thread.
        mLastAuthTime = System.currentTimeMillis();
        ApiLogoutThread thread = ApiLogoutThread.logout(mContext, apiCall);
        thread.start();
    }

    @Override
    public void notifyBDAccountEvent(BDAccountEvent event) {
        for (BDAccountEventListener listener : mAccountListeners) {
            // Null entries are skipped here but not in notifyLogout or notifyUserInfoChange.
            if (listener != null) {
                listener.onReceiveAccountEvent(event);
            }
        }
    }

    public void onUserInfoRefreshed(IBDAccountUserEntity userEntity) {
        if (userEntity == null) {
            return;
        }

        // A non-positive id from the server means logged out; a positive one logs in or updates
        // the current user.
        this.mLastAuthTime = System.currentTimeMillis();
        long newUserId = userEntity.getUserId();
        boolean changed = false;

        if (newUserId <= 0) {
            // Already logged out plus no user gives no change, so nothing is saved or announced.
            if (this.mIsLogin) {
                // As in invalidateSession: AppLog and the platforms drop the old user too.
                clearUser();
                changed = true;
            }
        } else {
            boolean wasLogin = this.mIsLogin;
            /* ready for login */
            if (!this.mIsLogin) {
                this.mIsLogin = true;
                // Cookie sync runs only on the logged-out-to-logged-in step, and any failure is
                // swallowed so the login still proceeds.
                try {
                    CookieSyncManager.getInstance().sync();
                } catch (Throwable e) {
                }
                changed = true;
            }


            boolean newPlatformLogin = "1".equals(userEntity.getRawJson().optString("new_platform"));

            /* reset userid */
            if (this.mUserId != newUserId) {
                this.mUserId = newUserId;
                AppLog.setUserId(mUserId);
                changed = true;
            }

            /* reset session key */
            if (!StringUtils.equal(this.mSessionKey, userEntity.getSessionKey())) {
                this.mSessionKey = userEntity.getSessionKey();
                AppLog.setSessionKey(mSessionKey);
                changed = true;
            }

            // wasLogin was read before the flag was set, so the platform sync can tell a first
            // login from a refresh.
            boolean selectedPlatformsChanged = onUserRefreshPlatformChanged(wasLogin, userEntity);
            if (selectedPlatformsChanged) {
                changed = true;
            }

            this.mIsLogin = true;
        }

        // Example: already logged in, same id and session key, and an empty bind map leave changed
        // false, so nothing is written and no event is sent.
        if (changed) {
            saveData(mContext);
            notifyUserInfoChange();
        }
    }

    @Override
    public void removeListener(BDAccountEventListener listener) {
        mAccountListeners.remove(listener);
    }

    @Override
    public void saveData(final Context ctx) {
        // Uses the context passed in, not mContext, and applies the changes asynchronously through
        // SharedPrefsEditorCompat.
        SharedPreferences sp = ctx.getSharedPreferences(SETTING_SP, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        savePlatform(editor);
        // The plain "session" key is removed on each save; the session is stored under
        // KEY_SESSION_KEY.
        editor.remove(KEY_SESSION);
        editor.putBoolean(KEY_IS_LOGIN, mIsLogin);
        editor.putLong(KEY_USER_ID, mUserId);
        editor.putString(KEY_SESSION_KEY, mSessionKey);
        SharedPrefsEditorCompat.apply(editor);
    }

    private interface ApiResponseHandler {
        void handle(BaseApiResponse baseApiResponse);
    }

    private static class LogoutHandler implements ApiResponseHandler {

        @Override
        public void handle(BaseApiResponse baseApiResponse) {
            // Only a successful response for api 10001 counts as a logout; a failed logout leaves
            // the session intact.
            if (baseApiResponse.api == 10001 && baseApiResponse.success) {
                // The cast needs BDAccountDelegate.instance() to return this class. notifyLogout
                // sends event 1 at once, and invalidateSession posts a second event 1 through the
                // handler.
                BDAccountImpl instance = (BDAccountImpl) BDAccountDelegate.instance();
                instance.invalidateSession();
                instance.notifyLogout();
            }
        }
    }

    private static class UserApiHandler implements ApiResponseHandler {

        @Override
        public void handle(BaseApiResponse baseApiResponse) {
            IBDAccountUserEntity userEntity;
            // Only user and mobile responses carry a user; any other response type leaves the
            // state untouched.
            if (baseApiResponse instanceof UserApiResponse) {
                UserApiResponse userResponse = (UserApiResponse) baseApiResponse;
                userEntity = userResponse.userInfo;
                if (userEntity==null || !(userEntity instanceof IBDAccountUserEntity)) {
                    return;
                }

            } else if (baseApiResponse instanceof MobileApiResponse) {
                MobileApiResponse mobileResponse = (MobileApiResponse) baseApiResponse;
                MobileQueryObj obj = mobileResponse.mobileObj;
                if (obj == null || !(obj instanceof IUserQueryObj)) {
                    return;
                }
                // A null user info is passed on, and onUserInfoRefreshed returns early on null.
                userEntity = ((IUserQueryObj) obj).getUserInfo();
            } else {
                return;
            }

            BDAccountImpl instance = (BDAccountImpl) BDAccountDelegate.instance();
            instance.onUserInfoRefreshed(userEntity);
        }
    }
}
