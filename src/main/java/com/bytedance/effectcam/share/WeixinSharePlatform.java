/*
 * Sends an image, a web page or a video to Weixin through its open SDK. sendReq first validates
 * type and size with checkArgs, then builds the media object for the type, adds title, description
 * and a thumbnail, and chooses the chat or timeline scene from the message's platform tag. A new
 * API object is created and registered on each call and detached after the send. The callback gets
 * success when the SDK accepts the request, and a fixed error text when it does not.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.LogUtils;
import com.bytedance.effectcam.utils.ToastUtil;
import com.bytedance.effectcam.utils.bitmap.BitmapExtentionsKt;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinSharePlatform extends BaseSharePlatform {
    /**
     * 10 MiB, that is 10,485,760 bytes. Larger image or video files are refused before any SDK
     * call is made.
     */
    private static final int CONTENT_LIMIT = 10 * 1024 * 1024;

    /**
     * Same values as SharePlatformFactory.WX_SESSION and WX_TIMELINE, compared against
     * message.getPlatform().
     */
    private static final String SCENE_WX_CHAT = "wxSession";
    private static final String SCENE_WX_TIMELINE = "wxTimeline";

    public WeixinSharePlatform(Context context) {
        super(context);
    }

    public Drawable getIconDrawable() {
        return ContextCompat.getDrawable(getContext(), R.drawable.icon_share_to_weixin);
    }

    @Override
    public String getBuryEvent() {
        return "click_movie_share_wechat";
    }

    public String getText() {
        return getContext().getString(R.string.share_to_weixin);
    }

    /**
     * Checks the image file's size for "image" and the url file's size for "video"; "url" always
     * passes and any other type fails. For example, a 10,485,761-byte video fails and shows the
     * too-big toast.
     */
    private boolean checkArgs(ShareMessage message) {
        String type = message.getType();
        String url = message.getUrl();
        switch (type) {
            case "image":
                url = message.getImage();
                if (FileUtils.getFileSizeInByte(url) > CONTENT_LIMIT) {
                    ToastUtil.showToast(R.string.share_wechat_content_too_big);
                    return false;
                }
                break;
            case "url":
                break;
            case "video":
                if (FileUtils.getFileSizeInByte(url) > CONTENT_LIMIT) {
                    ToastUtil.showToast(R.string.share_wechat_content_too_big);
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public void sendReq(ShareMessage message, IShareCallback callback) {

        if (!checkArgs(message)) {
            return;
        }

        // The API object is created against the application instance rather than mContext, and is
        // registered before use.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(EffectApplication.getInstance(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        WXMediaMessage.IMediaObject mediaObj = null;
        String type = message.getType();

        // Images are sent as a decoded bitmap and pages as their url. Videos are sent as a path: a
        // video file object for the timeline and a plain file object for chat.
        if (type.equals("image")) {
            Bitmap bmp = BitmapFactory.decodeFile(message.getImage());
            mediaObj = new WXImageObject(bmp);
        } else if (type.equals("url")) {
            mediaObj = new WXWebpageObject(message.getUrl());
        } else if (TextUtils.equals(type, "video")) {
            if (SCENE_WX_TIMELINE.equals(message.getPlatform())) {
                mediaObj = new WXVideoFileObject(message.getUrl());
            } else {
                mediaObj = new WXFileObject(message.getUrl());
            }
        } else {
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = mediaObj;

        // An empty desc or title leaves the SDK field null instead of setting it to an empty
        // string.
        if (!TextUtils.isEmpty(message.getDesc())) {
            msg.description = message.getDesc();
        }

        if (!TextUtils.isEmpty(message.getTitle())) {
            msg.title = message.getTitle();
        }

        // The thumbnail always comes from getImage, whatever the type, and falls back to the
        // launcher icon when it cannot be produced.
        Bitmap tb = compressThumbImage(message.getImage());
        msg.setThumbImage(tb != null ? tb : BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher));
        // Runs after the desc check, so a web page without a description gets the app slogan in
        // its place.
        if (msg.description == null && mediaObj instanceof WXWebpageObject) {
            msg.description = getContext().getResources().getString(R.string.app_slogan);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        // Any platform tag other than the timeline one, including null, sends to a chat session.
        if (SCENE_WX_TIMELINE.equals(message.getPlatform())) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        if (wxApi.sendReq(req)) {
            callback.onComplete(ShareResult.forSuccess());
        } else {
            callback.onComplete(ShareResult.forError("分享失败，请先安装微信App"));
        }
        wxApi.detach();
    }

    /**
     * Decodes the file and reduces it by sample size with the arguments 160 and 200. Any exception
     * returns null, so the caller falls back to the launcher icon.
     */
    private Bitmap compressThumbImage(String filePath) {
        try {
            Bitmap image = BitmapFactory.decodeFile(filePath);
            LogUtils.w("old bitmap size : " + BitmapExtentionsKt.bitmap2Bytes(image));
            Bitmap bitmap = BitmapExtentionsKt.compressBySampleSize(image, 160, 200);
            LogUtils.w("new bitmap size : " + BitmapExtentionsKt.bitmap2Bytes(bitmap));
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
