// Stand-in for the BDOpen (open platform) SDK's config: the client key given to the other app.
package com.bytedance.sdk.account.bdopen.impl;

public class BDOpenConfig {
    public final String clientKey;

    public BDOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
