/*
 * Sends a POST merge-check request built from a token, a login_is_primary flag and an optional
 * captcha. The caller gets back a response that wraps the same query object. The static mergeCheck
 * builds that query object, turns it into form parameters with getParams, and creates the thread.
 * From then on the query object is shared state: a status error is written onto it through
 * ApiHelper.mobileError, and transformResponse returns it together with the local flag.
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
import com.bytedance.sdk.account.mobile.query.MergeCheckObj;
import com.bytedance.sdk.account.mobile.thread.call.MergeCheckCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MergeCheckThread extends BaseAccountApi<MobileApiResponse<MergeCheckObj>> {

    /**
     * Built in mergeCheck, this object is both the source of the request parameters and the
     * payload of every response this thread returns.
     */
    private MergeCheckObj queryObj;
    private final MergeCheckCallback callback;

    private MergeCheckThread(Context context, ApiRequest request, MergeCheckObj queryObj,
                             MergeCheckCallback callback) {
        // The base class holds the callback weakly; this thread holds it too, so an inline callback
        // that nothing else holds still gets its answer.
        super(context, request, new WeakReference<>(callback));
        this.queryObj = queryObj;
        this.callback = callback;
    }

    protected static Map<String, String> getParams(MergeCheckObj queryObj) {
        Map<String, String> params = new HashMap<>();
        params.put("token", queryObj.mToken);
        // The int flag is sent as its decimal string, so 1 becomes "1".
        params.put("login_is_primary", queryObj.mIsLoginPrimary + "");
        // TextUtils.isEmpty is true for null and for "", so in both cases the captcha key is left
        // out entirely rather than sent empty.
        if (!TextUtils.isEmpty(queryObj.mCaptcha)) {
            params.put("captcha", queryObj.mCaptcha);
        }
        return params;
    }

    public static MergeCheckThread mergeCheck(Context context, String token,
                                              int isLoginPrimary, String captcha,
                                              MergeCheckCallback callback) {
        MergeCheckObj queryObj = new MergeCheckObj(token, isLoginPrimary, captcha);
        ApiRequest request = new ApiRequest.Builder()
                .url(BDAccountNetApi.Account.getMergeCheckPath())
                .parameters(getParams(queryObj)).post();
        return new MergeCheckThread(context, request, queryObj, callback);
    }

    /**
     * Nothing is read from a successful reply, so queryObj keeps only the values that were sent.
     */
    @Override
    protected void parseData(JSONObject apiObj, JSONObject dataObj) throws Exception {

    }

    @Override
    protected void onStatusError(JSONObject apiObj, JSONObject dataObj) {
        ApiHelper.mobileError(queryObj, apiObj);
    }

    @Override
    public void onSendEvent(MobileApiResponse<MergeCheckObj> response) {

    }

    @Override
    protected MobileApiResponse<MergeCheckObj> transformResponse(boolean local, ApiResponse apiResp) {
        // apiResp is not read; the response is made from the constant code, the local flag and the
        // shared queryObj.
        return new MobileApiResponse<>(local, 10004, queryObj);
    }
}
