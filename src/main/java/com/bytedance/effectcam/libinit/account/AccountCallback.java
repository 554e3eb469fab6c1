/*
 * Callback for an asynchronous account operation: success with a result, or an error code and
 * message.
 */
package com.bytedance.effectcam.libinit.account;

public interface AccountCallback<T> {
    void onSuccess(T data);

    void onError(int errorCode, String error);
}
