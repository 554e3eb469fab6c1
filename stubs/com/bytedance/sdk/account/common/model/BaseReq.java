// Stand-in for the BDOpen (open platform) SDK's request: written into the intent extras sent to the other app.
package com.bytedance.sdk.account.common.model;

import android.os.Bundle;

public abstract class BaseReq {
    public static final String KEY_TYPE = "_bdopen_type";
    public static final String KEY_CLIENT_KEY = "_bdopen_client_key";
    public static final String KEY_CALLER_PACKAGE = "_bdopen_caller_package";
    public static final String KEY_CALLER_LOCAL_ENTRY = "_bdopen_caller_local_entry";

    /** Full class name of this app's activity that receives the answer. */
    public String callerLocalEntry;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putString(KEY_CALLER_LOCAL_ENTRY, callerLocalEntry);
    }
}
