// Stand-in for the account SDK's merge query object (same fields as the merge check).
package com.bytedance.sdk.account.mobile.query;

public class MergeObj extends MergeCheckObj {
    public MergeObj(String token, int isLoginPrimary, String captcha) {
        super(token, isLoginPrimary, captcha);
    }
}
