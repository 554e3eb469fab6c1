// Stand-in for the account SDK's request callback: receives the response unless cancelled.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T extends BaseApiResponse> {
    private volatile boolean mCanceled;

    public abstract void onResponse(T response);

    public void dispatchOnResponse(T response) {
        if (!mCanceled) {
            onResponse(response);
        }
    }

    public void cancel() {
        mCanceled = true;
    }
}
