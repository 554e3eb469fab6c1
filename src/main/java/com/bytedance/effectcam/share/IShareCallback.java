/*
 * Receives the ShareResult that a platform reports when a share or save attempt ends.
 */
package com.bytedance.effectcam.share;

public interface IShareCallback {

    public void onComplete(ShareResult result);
}
