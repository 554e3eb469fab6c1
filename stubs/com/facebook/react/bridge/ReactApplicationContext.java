// Stand-in for React Native's ReactApplicationContext: the context that the instance manager creates.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
