// Stand-in for the account SDK's config holder: keeps the config the application hands it at start.
package com.ss.android.a;

import com.ss.android.TTAccountConfig;

public class TTAccountInit {
    private static volatile TTAccountConfig sConfig;

    public static void init(TTAccountConfig config) {
        sConfig = config;
    }

    public static TTAccountConfig getConfig() {
        return sConfig;
    }
}
