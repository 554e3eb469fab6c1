// Stand-in for the account SDK's query object that carries a user (read by BDAccountImpl after a login).
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public interface IUserQueryObj {
    IBDAccountUserEntity getUserInfo();
}
