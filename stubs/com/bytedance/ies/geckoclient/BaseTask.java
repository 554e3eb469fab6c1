// Stand-in for the Gecko offline-package client: a background task that talks to the Gecko API.
package com.bytedance.ies.geckoclient;

abstract class BaseTask implements Runnable {
    private final Api mApi;

    BaseTask(Api api) {
        mApi = api;
    }

    Api api() {
        return mApi;
    }
}
