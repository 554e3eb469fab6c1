/*
 * Ties a ReactInstanceManager to an activity's lifecycle by adding a headless
 * ReactLifecycleFragment to it.
 */
package com.bytedance.effectcam.reactnative;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.ReactInstanceManager;

public class ReactLifecycle {
    public ReactLifecycle() {
    }

    /**
     * 通过一个无界面的Fragment把Activity的生命周期转发给ReactInstanceManager
     */
    public static void attach(ReactInstanceManager reactInstanceManager, FragmentActivity activity) {
        // Reuses an existing fragment found by tag, so attaching twice to the same activity does
        // not add a second forwarder.
        ReactLifecycleFragment fragment = (ReactLifecycleFragment) activity.getSupportFragmentManager().findFragmentByTag(
                ReactLifecycleFragment.TAG);
        if (fragment == null) {
            fragment = new ReactLifecycleFragment();
            // The fragment is not retained, so it is destroyed with its activity and forwards that
            // destroy to the manager.
            fragment.setRetainInstance(false);
        }
        // Set before the fragment is added, so the manager is in place before any lifecycle
        // callback needs it.
        fragment.setReactInstanceManager(reactInstanceManager);
        if (!fragment.isAdded()) {
            // commitAllowingStateLoss lets the attach go through even after the activity's state
            // has been saved.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, ReactLifecycleFragment.TAG).commitAllowingStateLoss();
        }
    }
}
