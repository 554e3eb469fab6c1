// Stand-in for the account SDK's user response: carries the user entity after a bind or unbind.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class UserApiResponse extends BaseApiResponse {
    public IBDAccountUserEntity userInfo;

    public UserApiResponse(boolean success, int api) {
        super(success, api);
    }
}
