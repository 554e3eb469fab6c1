// Stand-in for the push SDK's holder of the app's IMessageDepend (a class that has only this short name).
package com.ss.android.pushmanager;

public final class e {

    private static volatile IMessageDepend sMessageDepend;

    public static void a(IMessageDepend messageDepend) {
        sMessageDepend = messageDepend;
    }
}
