// Stand-in for the account SDK's old-style callback that CancelableCallback implements.
package com.bytedance.sdk.account.mobile;

public interface Callback<T> {
    void onError(int apiStatusCode, String netError, Object extra);

    void onSuccess(T obj);
}
