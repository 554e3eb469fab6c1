/*
 * Headless fragment that relays its host activity's resume, pause and destroy to a
 * ReactInstanceManager as host events. setReactInstanceManager must be called before the first of
 * these callbacks.
 */
package com.bytedance.effectcam.reactnative;

import android.support.v4.app.Fragment;

import com.facebook.react.ReactInstanceManager;

public class ReactLifecycleFragment  extends Fragment {
    static final String TAG = "ReactLifecycleFragment";

    private ReactInstanceManager mReactInstanceManager;

    public ReactLifecycleFragment() {
    }

    public void onDestroy() {
        super.onDestroy();
        // Each callback passes the host activity obtained from getActivity() to the manager.
        this.mReactInstanceManager.onHostDestroy(this.getActivity());
    }

    public void onPause() {
        super.onPause();
        this.mReactInstanceManager.onHostPause(this.getActivity());
    }

    public void onResume() {
        super.onResume();
        this.mReactInstanceManager.onHostResume(this.getActivity());
    }

    void setReactInstanceManager(ReactInstanceManager reactInstanceManager) {
        this.mReactInstanceManager = reactInstanceManager;
    }

}
