// Stand-in for the push SDK's IMessageContext: the app's identity that the SDK reports.
package com.ss.android.pushmanager;

import android.content.Context;

public interface IMessageContext {
    int getAid();

    String getAppName();

    int getVersionCode();

    String getVersion();

    Context getContext();

    String getTweakedChannel();
}
