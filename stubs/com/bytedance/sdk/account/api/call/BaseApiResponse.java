// Stand-in for the account SDK's response: api code, success flag, error code and message.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public final int api;
    public final boolean success;
    public int error;
    public String errorMsg;

    public BaseApiResponse(boolean success, int api) {
        this.success = success;
        this.api = api;
    }
}
