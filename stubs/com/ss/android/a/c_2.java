// Stand-in for the account SDK's config holder: keeps the config the application hands it at start.
package com.ss.android.a;

import com.ss.android.b_2;

public class c_2 {
    private static volatile b_2 sConfig;

    public static void a(b_2 config) {
        sConfig = config;
    }

    public static b_2 a() {
        return sConfig;
    }
}
