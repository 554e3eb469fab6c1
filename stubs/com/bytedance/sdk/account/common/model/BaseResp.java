// Stand-in for the BDOpen (open platform) SDK's response: read from the other app's answer intent.
package com.bytedance.sdk.account.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_ERROR_CODE = "_bdopen_error_code";
    public static final String KEY_ERROR_MSG = "_bdopen_error_msg";

    public int errorCode;
    public String errorMsg;

    protected BaseResp(Bundle bundle) {
        errorCode = bundle.getInt(KEY_ERROR_CODE);
        errorMsg = bundle.getString(KEY_ERROR_MSG);
    }

    public abstract int getType();
}
