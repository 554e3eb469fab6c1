/*
 * Timeline variant of the Weixin share. It supplies its own icon, label and event name, and
 * delegates the actual send to a WeixinSharePlatform after tagging the message.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bytedance.effectcam.R;

/**
 * 微信朋友圈分享
 */
class WeixinCircleSharePlatform extends BaseSharePlatform {

    WeixinSharePlatform mWeixinSharePlatform;

    public WeixinCircleSharePlatform(Context context) {
        super(context);
        mWeixinSharePlatform = new WeixinSharePlatform(context);
    }

    public Drawable getIconDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.icon_share_to_weixin_circle);
    }

    @Override
    public String getBuryEvent() {
        return "click_movie_share_circle_of_friend";
    }

    public String getText() {
        return getContext().getString(R.string.share_to_weixin_circle);
    }

    /**
     * Setting the platform to WX_TIMELINE changes the caller's message object. WeixinSharePlatform
     * reads that tag to pick the timeline scene and, for videos, a video object instead of a file
     * object.
     */
    public void sendReq(ShareMessage message, IShareCallback callback) {
        message.setPlatform(SharePlatformFactory.WX_TIMELINE);
        mWeixinSharePlatform.sendReq(message, callback);
    }

}
