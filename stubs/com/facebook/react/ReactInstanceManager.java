// Stand-in for React Native's ReactInstanceManager: creates one ReactContext with its packages' native modules
// and tells its listeners; no JavaScript runs.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private ReactContext mCurrentReactContext;

    public ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPackages = packages;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    /** Creates the context and its native modules once, then tells each listener (a copy of the list, as listeners remove themselves). */
    public void createReactContextInBackground() {
        if (mCurrentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
            for (ReactPackage reactPackage : mPackages) {
                context.addNativeModules(reactPackage.createNativeModules(context));
            }
            mCurrentReactContext = context;
        }
        for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) {
            listener.onReactContextInitialized(mCurrentReactContext);
        }
    }

    /** There is no developer support without JavaScript: nothing to show. */
    public void showDevOptionsDialog() {
    }

    // The host's lifecycle would resume and pause the JavaScript; there is none here.
    public void onHostResume(Activity activity) {
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
    }
}
