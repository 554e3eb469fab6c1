// Stand-in for the account SDK's request thread: sends an ApiRequest through the app's INetWork and hands the parsed reply back.
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.api.BDAccountNetApi;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.execute.ApiRequest;
import com.bytedance.sdk.account.execute.ApiResponse;
import com.ss.android.a.TTAccountInit;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class BaseAccountApi<T extends BaseApiResponse> extends Thread {
    protected final WeakReference<Context> mContextRef;
    private final ApiRequest mRequest;
    private final WeakReference<? extends AbsApiCall<T>> mCallRef;

    protected BaseAccountApi(Context context, ApiRequest request, WeakReference<? extends AbsApiCall<T>> callRef) {
        mContextRef = new WeakReference<>(context);
        mRequest = request;
        mCallRef = callRef;
    }

    protected abstract void parseData(JSONObject apiObj, JSONObject dataObj) throws Exception;

    protected abstract void onStatusError(JSONObject apiObj, JSONObject dataObj);

    public abstract void onSendEvent(T response);

    protected abstract T transformResponse(boolean success, ApiResponse apiResp);

    /** A reply whose "message" is "success" goes to parseData; any other reply to onStatusError. */
    @Override
    public void run() {
        boolean success = false;
        JSONObject apiObj = null;
        try {
            INetWork network = TTAccountInit.getConfig().getNetwork();
            String url = BDAccountNetApi.getUrl(mRequest.url);
            String body = mRequest.post ? network.executePost(Integer.MAX_VALUE, url, mRequest.parameters)
                    : network.executeGet(Integer.MAX_VALUE, url);
            apiObj = new JSONObject(body);
            JSONObject dataObj = apiObj.optJSONObject("data");
            if (dataObj == null) {
                dataObj = new JSONObject();
            }
            if ("success".equals(apiObj.optString("message"))) {
                parseData(apiObj, dataObj);
                success = true;
            } else {
                onStatusError(apiObj, dataObj);
            }
        } catch (Exception e) {
            success = false;
        }
        T response = transformResponse(success, new ApiResponse(success, apiObj));
        onSendEvent(response);
        ResponseCallable.post(response, mCallRef.get());
    }
}
