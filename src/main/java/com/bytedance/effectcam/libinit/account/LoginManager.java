/*
 * Keeps the app's login state across launches in SPUtil storage. It is a lazily created singleton,
 * built under double-checked locking on a volatile field. login stores a flag and the raw user
 * JSON, then tells the React side. logout removes both and sends the matching event. getUser
 * parses the JSON into a User only when the flag is set and the JSON key exists, and returns null
 * otherwise.
 */
package com.bytedance.effectcam.libinit.account;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.model.User;
import com.bytedance.effectcam.reactnative.ReactEventSender;
import com.bytedance.effectcam.utils.SPUtil;
import com.google.gson.Gson;

public class LoginManager {

    private static final String KEY_IS_LOGIN = "IS_LOGIN";

    private static final String KEY_USER_INFO = "USER_INFO";

    private SPUtil spUtil;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static LoginManager inst;

    private Gson gson = new Gson();

    private LoginManager() {
        spUtil = new SPUtil(EffectApplication.getInstance());
    }

    public static LoginManager getInstance() {
        if (inst == null) {
            synchronized (LoginManager.class) {
                if (inst == null) {
                    inst = new LoginManager();
                }
            }
        }
        return inst;
    }

    /**
     * 获取用户缓存
     *
     * @return
     */
    public User getUser() {
        if (isLogined()) {
            if (spUtil.contains(KEY_USER_INFO)) {
                // Parsed anew on every call, so each caller gets a separate User object.
                return gson.fromJson(spUtil.getString(KEY_USER_INFO, null), User.class);
            }
        }

        return null;
    }

    /**
     * 是否登陆过
     *
     * @return
     */
    public boolean isLogined() {

        return spUtil.getBoolean(KEY_IS_LOGIN, false);
    }

    /**
     * 标记登陆状态
     */
    public void login(String userInfo) {
        // The flag is written before the JSON, and getUser checks both, so a flag without JSON
        // still yields null.
        spUtil.putBoolean(KEY_IS_LOGIN, true);
        spUtil.putString(KEY_USER_INFO, userInfo);
        ReactEventSender.loginSuccess();
    }

    /**
     * 清除登陆状态
     */
    public void logout() {
        spUtil.remove(KEY_IS_LOGIN);
        spUtil.remove(KEY_USER_INFO);
        ReactEventSender.logoutSuccess();
    }
}
