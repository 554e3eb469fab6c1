// Stand-in for the Douyin open SDK's share request: media and state go into the intent sent to the other app.
package com.bytedance.sdk.account.open.aweme.share;

import android.os.Bundle;

import com.bytedance.sdk.account.common.model.BaseReq;
import com.bytedance.sdk.account.open.aweme.base.DYMediaContent;

public class Share {
    public static final int TYPE_REQUEST = 3;
    public static final String KEY_STATE = "_dyshare_state";

    public static class Request extends BaseReq {
        public DYMediaContent mMediaContent;
        public String mState;

        @Override
        public int getType() {
            return TYPE_REQUEST;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_STATE, mState);
            if (mMediaContent != null && mMediaContent.mMediaObject != null) {
                mMediaContent.mMediaObject.serialize(bundle);
            }
        }
    }
}
