// Stand-in for the account SDK's raw answer: success flag and the reply's JSON.
package com.bytedance.sdk.account.execute;

import org.json.JSONObject;

public class ApiResponse {
    public final boolean success;
    public final JSONObject json;

    public ApiResponse(boolean success, JSONObject json) {
        this.success = success;
        this.json = json;
    }
}
