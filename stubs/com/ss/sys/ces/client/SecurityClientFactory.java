// Stand-in for the maker's security SDK factory: makes a client for the app id.
package com.ss.sys.ces.client;

import android.content.Context;

public class SecurityClientFactory {
    public static SecurityClient create(Context context, long appId) {
        return new SecurityClient(context.getApplicationContext() == null ? context
                : context.getApplicationContext(), appId);
    }
}
