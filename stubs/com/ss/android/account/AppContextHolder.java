// Stand-in for the account SDK's context holder: the application context of the config given to com.ss.android.a.c_2.
package com.ss.android.account;

import android.content.Context;

import com.ss.android.a.c_2;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return c_2.a().getApplicationContext();
    }
}
