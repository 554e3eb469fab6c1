// Stand-in for the account SDK's response carrier: hands a response and its call to BDAccountImpl's main-thread handler.
package com.bytedance.sdk.account.impl;

import android.os.Handler;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

import java.lang.ref.WeakReference;

public class ResponseCallable {
    final BaseApiResponse response;
    final WeakReference<Object> weakReference;
    private final Object call; // held until the answer is dispatched: nothing else may hold it

    private ResponseCallable(BaseApiResponse response, Object call) {
        this.response = response;
        this.weakReference = new WeakReference<>(call);
        this.call = call;
    }

    /** BDAccountImpl runs its response handlers, then the call's onResponse, on the main thread. */
    public static void post(BaseApiResponse response, Object call) {
        Handler handler = ((BDAccountImpl) BDAccountImpl.instance()).getDispatchHandler();
        handler.sendMessage(handler.obtainMessage(BDAccountImpl.DISPATCH_MESSAGE, new ResponseCallable(response, call)));
    }
}
