/*
 * Shares an image or a video to Douyin through its open SDK. sendReq first checks that the app is
 * installed and supports sharing. It then maps the message type to a numeric kind and hands it to
 * share, which wraps the path in an SDK request. Each path through sendReq that does not throw
 * ends in exactly one onComplete call, carrying either a fixed error text or the SDK's result.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.ValuesUtils;
import com.bytedance.sdk.account.open.aweme.api.TTOpenApi;
import com.bytedance.sdk.account.open.aweme.base.DYImageObject;
import com.bytedance.sdk.account.open.aweme.base.DYMediaContent;
import com.bytedance.sdk.account.open.aweme.base.DYVideoObject;
import com.bytedance.sdk.account.open.aweme.impl.TTOpenApiFactory;
import com.bytedance.sdk.account.open.aweme.share.Share;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DouyinSharePlatform extends BaseSharePlatform {

    /**
     * Created once per instance from the constructor Context and reused by every sendReq call.
     */
    private TTOpenApi bdOpenApi;

    public DouyinSharePlatform(Context context) {
        super(context);
        this.bdOpenApi = TTOpenApiFactory.create(context);
    }

    @Override
    public String getBuryEvent() {
        return "click_movie_share_douyin";
    }

    public Drawable getIconDrawable() {
        return ContextCompat.getDrawable(this.getContext(), R.drawable.icon_share_douyin);
    }

    public String getText() {
        return this.getContext().getString(R.string.share_to_douyin);
    }

    /**
     * The Intrinsics checks throw at once on a null message or callback, before any SDK call is
     * made.
     */
    public void sendReq( ShareMessage message, IShareCallback callback) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        String errorMsg = "";
        boolean shareSuccess;
        if (!this.bdOpenApi.isAppInstalled()) {
            errorMsg = "分享失败，请安装抖音App";
        } else if (!this.bdOpenApi.isAppSupportShare()) {
            errorMsg = "当前抖音版本过低，请升级版本";
        } else {
            String type = message.getType();
            String url = message.getUrl();
            String desc = message.getDesc();
            // The message url is sent as the only entry of the path list, for images and videos
            // alike.
            ArrayList<String> imagePaths = new ArrayList<>();
            imagePaths.add(url);
            // Type "image" maps to kind 1 and "video" to kind 0. Any other type, including null,
            // leaves shareSuccess false. For example, type "gif" skips both branches and reports
            // the failed_to_share string.
            if (TextUtils.equals(type, "image")) {
                // A null desc throws here, but only on the branches that go on to call share.
                Intrinsics.checkExpressionValueIsNotNull(desc, "desc");
                shareSuccess = this.share(1, desc, imagePaths);
            } else {
                shareSuccess = false;
                if (TextUtils.equals(type, "video")) {
                    Intrinsics.checkExpressionValueIsNotNull(desc, "desc");
                    shareSuccess = this.share(0, desc, imagePaths);
                }
            }

            // shareSuccess reflects only whether bdOpenApi.share accepted the request.
            ShareResult result = shareSuccess ? ShareResult.forSuccess("分享成功") : ShareResult.forError(ValuesUtils.INSTANCE.getStringById(R.string.failed_to_share));
            callback.onComplete(result);
            return;
        }

        callback.onComplete(ShareResult.forError(errorMsg));
    }

    /**
     * Kind 0 builds a video object and kind 1 an image object, each wrapped in a DYMediaContent
     * with its own state tag. Any other kind returns false without calling the SDK.
     */
    private boolean share(int shareType, String desc, ArrayList<String> imagePaths) {
        Share.Request request = new Share.Request();
        if (shareType == 0) {
            DYVideoObject mediaObject = new DYVideoObject();
            mediaObject.mVideoPaths = imagePaths;
            DYMediaContent videoContent = new DYMediaContent();
            videoContent.mMediaObject = mediaObject;
            request.mMediaContent = videoContent;
            request.mState = "ss";
        } else {
            if (shareType != 1) {
                return false;
            }
            DYImageObject imageObject = new DYImageObject();
            imageObject.mImagePaths = imagePaths;
            DYMediaContent imageContent = new DYMediaContent();
            imageContent.mMediaObject = imageObject;
            request.mMediaContent = imageContent;
            request.mState = "ww";
        }

        return this.bdOpenApi.share(request);
    }
}
