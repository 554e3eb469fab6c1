// Stand-in for the push SDK's holder of the app's IMessageDepend.
package com.ss.android.pushmanager;

public final class MessageDependHolder {

    private static volatile IMessageDepend sMessageDepend;

    public static void setMessageDepend(IMessageDepend messageDepend) {
        sMessageDepend = messageDepend;
    }
}
