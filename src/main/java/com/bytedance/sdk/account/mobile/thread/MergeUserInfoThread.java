/*
 * Fetches the avatar URL, screen name and mobile number tied to a merge token, with an optional
 * captcha, through a POST request. mergeUserInfo builds the MergeUserInfoObj and its parameters,
 * then creates the thread. On success parseData copies fields from the reply's data object onto
 * that same object. On a status error ApiHelper.mobileError writes onto it, and transformResponse
 * wraps it in each response.
 */
package com.bytedance.sdk.account.mobile.thread;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.BDAccountNetApi;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.execute.ApiRequest;
import com.bytedance.sdk.account.execute.ApiResponse;
import com.bytedance.sdk.account.impl.ApiHelper;
import com.bytedance.sdk.account.impl.BaseAccountApi;
import com.bytedance.sdk.account.mobile.query.MergeUserInfoObj;
import com.bytedance.sdk.account.mobile.thread.call.MergeUserInfoCallback;
import com.bytedance.sdk.account.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MergeUserInfoThread extends BaseAccountApi<MobileApiResponse<MergeUserInfoObj>> {

    /**
     * Holds both the request inputs and, after parsing, the returned profile fields; the response
     * hands this same object to the caller.
     */
    private MergeUserInfoObj queryObj;
    private final MergeUserInfoCallback callback;

    private MergeUserInfoThread(Context context, ApiRequest request, MergeUserInfoObj queryObj,
                                MergeUserInfoCallback callback) {
        // The base class holds the callback weakly; this thread holds it too, so an inline callback
        // that nothing else holds still gets its answer.
        super(context, request, new WeakReference<>(callback));
        this.queryObj = queryObj;
        this.callback = callback;
    }

    /**
     * Unlike the merge calls, no login_is_primary flag is sent: only the token and, when
     * non-empty, the captcha.
     */
    protected static Map<String, String> getParams(MergeUserInfoObj queryObj) {
        Map<String, String> params = new HashMap<>();
        params.put("token", queryObj.mToken);
        if (!TextUtils.isEmpty(queryObj.mCaptcha)) {
            params.put("captcha", queryObj.mCaptcha);
        }
        return params;
    }

    public static MergeUserInfoThread mergeUserInfo(Context context, String token,
                                                    String captcha, MergeUserInfoCallback callback) {
        MergeUserInfoObj queryObj = new MergeUserInfoObj(token, captcha);
        ApiRequest request = new ApiRequest.Builder()
                .url(BDAccountNetApi.Account.getMergeInfoPath())
                .parameters(getParams(queryObj)).post();
        return new MergeUserInfoThread(context, request, queryObj, callback);
    }

    @Override
    protected void parseData(JSONObject apiObj, JSONObject dataObj) throws Exception {
        try {
            // optString yields an empty string when a key is missing, so a partial reply leaves
            // blank fields instead of failing.
            queryObj.mAvatarUrl = dataObj.optString("avatar_url");
            queryObj.mScreenName = dataObj.optString("screen_name");
            queryObj.mMobile = dataObj.optString("mobile");
        } catch (Exception e) {
            // A failure here, such as a null dataObj, is not rethrown. It becomes an error value
            // on queryObj, using the context the base class holds weakly, which may already have
            // been cleared.
            queryObj.mError = NetUtils.checkApiException(mContextRef.get(), e);
        }
    }

    @Override
    protected void onStatusError(JSONObject apiObj, JSONObject dataObj) {
        ApiHelper.mobileError(queryObj, apiObj);
    }

    @Override
    public void onSendEvent(MobileApiResponse<MergeUserInfoObj> response) {

    }

    @Override
    protected MobileApiResponse<MergeUserInfoObj> transformResponse(boolean local, ApiResponse apiResp) {
        // apiResp is ignored; callers read the parsed fields or the error from queryObj.
        return new MobileApiResponse<>(local, 10004, queryObj);
    }
}
