// Stand-in for the account SDK's mobile login API. The sign-in service is not rebuilt: it answers here, in memory.
// sendCode makes a 4-digit code, keeps it for that number and logs it (the "SMS"); quickLogin accepts only that
// code, once, and builds the user from the number. After 3 wrong codes for a number a picture captcha
// (also logged) must be passed before its code is checked again.
package com.bytedance.sdk.account.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class BDAccountAPIImpl implements IBDAccountAPI {
    static final String TAG = "BDAccountAPI";
    static final int API_SEND_CODE = 10010;
    static final int API_QUICK_LOGIN = 10011;
    static final int API_REFRESH_CAPTCHA = 10012;
    static final int ERROR_WRONG_CODE = 1202;
    static final int ERROR_NEED_CAPTCHA = 1101;
    private static final int MAX_WRONG_CODES = 3;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, String> sCodes = Collections.synchronizedMap(new HashMap<String, String>());
    private static final Map<String, Integer> sWrongCodes = Collections.synchronizedMap(new HashMap<String, Integer>());
    private static volatile String sCaptcha;

    @Override
    public void sendCode(String mobile, String captcha, int scenario, SendCodeCallback callback) {
        String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        sCodes.put(mobile, code);
        Log.i(TAG, "SMS code for " + mobile + ": " + code);
        ResponseCallable.post(new MobileApiResponse<>(true, API_SEND_CODE, new SendCodeQueryObj()), callback);
    }

    @Override
    public void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback) {
        QuickLoginQueryObj obj = new QuickLoginQueryObj();
        boolean success = false;
        Integer wrong = sWrongCodes.get(mobile);
        boolean captchaPassed = captcha != null && captcha.equalsIgnoreCase(sCaptcha);
        if (wrong != null && wrong >= MAX_WRONG_CODES && !captchaPassed) {
            obj.mError = ERROR_NEED_CAPTCHA;
            obj.mErrorMsg = captcha == null ? "请输入图片验证码" : "图片验证码错误";
            obj.mErrorCaptcha = newCaptcha();
        } else if (code != null && code.equals(sCodes.get(mobile))) {
            sCodes.remove(mobile);
            sWrongCodes.remove(mobile);
            obj.mUserInfo = userOf(mobile);
            success = true;
        } else {
            sWrongCodes.put(mobile, wrong == null ? 1 : wrong + 1);
            obj.mError = ERROR_WRONG_CODE;
            obj.mErrorMsg = "验证码错误";
        }
        if (captchaPassed) {
            sCaptcha = null;
        }
        ResponseCallable.post(new MobileApiResponse<>(success, API_QUICK_LOGIN, obj), callback);
    }

    @Override
    public void refreshCaptcha(int scenario, RefreshCaptchaCallback callback) {
        RefreshCaptchaQueryObj obj = new RefreshCaptchaQueryObj();
        obj.mNewCaptcha = newCaptcha();
        ResponseCallable.post(new MobileApiResponse<>(true, API_REFRESH_CAPTCHA, obj), callback);
    }

    @Override
    public void logout(AbsApiCall<LogoutApiResponse> callback) {
        ((BDAccountImpl) BDAccountImpl.instance()).logout(callback);
    }

    /** The user id is the number's digits; the session key is new on each login. */
    private static IBDAccountUserEntity userOf(String mobile) {
        String digits = mobile.replaceAll("\\D", "");
        long userId = digits.length() > 0 && digits.length() <= 18 ? Long.parseLong(digits) : 0;
        if (userId <= 0) {
            userId = (mobile.hashCode() & 0x7fffffffL) + 1;
        }
        String sessionKey = UUID.randomUUID().toString().replace("-", "");
        JSONObject raw = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("mobile", mobile);
            data.put("name", mobile);
            data.put("screen_name", mobile);
            data.put("session_key", sessionKey);
            raw.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new IBDAccountUserEntity(userId, sessionKey, raw);
    }

    /** Draws 4 random characters into a PNG, given as Base64 as the captcha fragment reads it. */
    private static String newCaptcha() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        }
        sCaptcha = text.toString();
        Log.i(TAG, "captcha: " + sCaptcha);
        Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        canvas.drawText(sCaptcha, 14, 36, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
