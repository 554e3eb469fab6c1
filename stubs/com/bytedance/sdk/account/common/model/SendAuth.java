// Stand-in for the BDOpen (open platform) SDK's authorization request and answer.
package com.bytedance.sdk.account.common.model;

import android.os.Bundle;

public class SendAuth {
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;
    public static final String KEY_SCOPE = "_bdopen_auth_scope";
    public static final String KEY_STATE = "_bdopen_auth_state";
    public static final String KEY_AUTH_CODE = "_bdopen_auth_code";

    public static class Request extends BaseReq {
        public String scope;
        /** Handed back unchanged in the answer. */
        public String state;

        @Override
        public int getType() {
            return TYPE_REQUEST;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_SCOPE, scope);
            bundle.putString(KEY_STATE, state);
        }
    }

    public static class Response extends BaseResp {
        public String authCode;
        public String state;

        public Response(Bundle bundle) {
            super(bundle);
            authCode = bundle.getString(KEY_AUTH_CODE);
            state = bundle.getString(KEY_STATE);
        }

        @Override
        public int getType() {
            return TYPE_RESPONSE;
        }
    }
}
