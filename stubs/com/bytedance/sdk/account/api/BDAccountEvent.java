// Stand-in for the account SDK's account event: 0 = user info changed, 1 = logged out.
package com.bytedance.sdk.account.api;

public class BDAccountEvent {
    public final int type;

    public BDAccountEvent(int type) {
        this.type = type;
    }
}
