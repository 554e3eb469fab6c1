// Stand-in for React Native's ReactRootView: instead of rendering a JavaScript module it shows the module's name.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager mReactInstanceManager;

    public ReactRootView(Context context) {
        super(context);
    }

    /**
     * initialProperties is ignored in this stub; React Native hands it to the JavaScript module as
     * its initial props.
     */
    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        mReactInstanceManager = manager;
        removeAllViews();
        TextView name = new TextView(getContext());
        name.setText(moduleName);
        name.setGravity(Gravity.CENTER);
        addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    public void unmountReactApplication() {
        removeAllViews();
        mReactInstanceManager = null;
    }
}
