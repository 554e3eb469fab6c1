/*
 * Defines a share target: the icon and label shown for it, its event name, and sendReq, which
 * carries out the share.
 */
package com.bytedance.effectcam.share;

import android.graphics.drawable.Drawable;

public interface ISharePlatform {

    public Drawable getIconDrawable();

    public String getText();

    public String getBuryEvent();

    public void sendReq(ShareMessage message, IShareCallback callback);
}
