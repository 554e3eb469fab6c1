// Stand-in for the account SDK's code-login query object: the logged-in user on success.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class QuickLoginQueryObj extends MobileQueryObj implements IUserQueryObj {
    public IBDAccountUserEntity mUserInfo;

    @Override
    public IBDAccountUserEntity getUserInfo() {
        return mUserInfo;
    }
}
