/*
 * Performs the merge itself as a POST request with the same inputs as the check: a token, a
 * login_is_primary flag and an optional captcha. The static merge wraps these in a MergeObj,
 * derives the form parameters from it and creates the thread. That one MergeObj is kept for the
 * whole call: status errors are written onto it through ApiHelper.mobileError, and
 * transformResponse returns it inside every response.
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
import com.bytedance.sdk.account.mobile.query.MergeObj;
import com.bytedance.sdk.account.mobile.thread.call.MergeCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MergeThread extends BaseAccountApi<MobileApiResponse<MergeObj>> {

    /**
     * The query object built in merge, shared by parameter building, error handling and the
     * returned response.
     */
    private MergeObj queryObj;
    private final MergeCallback callback;

    private MergeThread(Context context, ApiRequest request, MergeObj queryObj,
                        MergeCallback callback) {
        // The base class holds the callback weakly; this thread holds it too, so an inline callback
        // that nothing else holds still gets its answer.
        super(context, request, new WeakReference<>(callback));
        this.queryObj = queryObj;
        this.callback = callback;
    }

    protected static Map<String, String> getParams(MergeObj queryObj) {
        Map<String, String> params = new HashMap<>();
        params.put("token", queryObj.mToken);
        // The int is sent as text, so a value of 0 is posted as "0".
        params.put("login_is_primary", queryObj.mIsLoginPrimary + "");
        // The captcha is only sent when it is neither null nor "", so a first attempt without one
        // posts just token and login_is_primary.
        if (!TextUtils.isEmpty(queryObj.mCaptcha)) {
            params.put("captcha", queryObj.mCaptcha);
        }
        return params;
    }

    public static MergeThread merge(Context context, String token,
                                    int isLoginPrimary, String captcha, MergeCallback callback) {
        MergeObj queryObj = new MergeObj(token, isLoginPrimary, captcha);
        ApiRequest request = new ApiRequest.Builder()
                .url(BDAccountNetApi.Account.getMergePath())
                .parameters(getParams(queryObj)).post();
        return new MergeThread(context, request, queryObj, callback);
    }

    /**
     * A successful merge adds no fields to queryObj; its body is not parsed.
     */
    @Override
    protected void parseData(JSONObject apiObj, JSONObject dataObj) throws Exception {

    }

    @Override
    protected void onStatusError(JSONObject apiObj, JSONObject dataObj) {
        ApiHelper.mobileError(queryObj, apiObj);
    }

    @Override
    public void onSendEvent(MobileApiResponse<MergeObj> response) {

    }

    @Override
    protected MobileApiResponse<MergeObj> transformResponse(boolean local, ApiResponse apiResp) {
        // The response does not depend on apiResp; it carries the fixed code, the local flag and
        // queryObj.
        return new MobileApiResponse<>(local, 10004, queryObj);
    }
}
