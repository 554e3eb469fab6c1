// Stand-in for the account SDK's context holder: the application context of the config given to com.ss.android.a.TTAccountInit.
package com.ss.android.account;

import android.content.Context;

import com.ss.android.a.TTAccountInit;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return TTAccountInit.getConfig().getApplicationContext();
    }
}
