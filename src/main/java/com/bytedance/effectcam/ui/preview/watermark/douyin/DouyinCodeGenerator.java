/*
 * Writes a scannable code watermark for a sticker to a file, or a logo-only watermark when no code
 * can be had. generate pulls a numeric effect id from the sticker URI and asks the backend for the
 * code image URL through the Retrofit Api. It then downloads that image with Glide and hands it to
 * DouyinCodeUtil.createMark16v9. Every failure path, from a missing or non-numeric id to a network
 * or download error, ends in DouyinCodeUtil.createTXJLogo on the same path. The call blocks its
 * thread until the file is written, so it belongs off the main thread.
 */
package com.bytedance.effectcam.ui.preview.watermark.douyin;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.Single;

import com.bumptech.glide.Glide;
import com.bytedance.effectcam.network.RetrofitFactory;
import com.bytedance.effectcam.reactivex.Irrelevant;
import com.bytedance.effectcam.ui.preview.watermark.WatermarkCodeGenerator;
import retrofit2.http.GET;
import retrofit2.http.Query;
import com.ss.android.ugc.effectmanager.common.BackendUrls;

public class DouyinCodeGenerator implements WatermarkCodeGenerator {

    /**
     * Context for the Glide load and for the resource and dp lookups made while drawing.
     */
    private Context mContext;

    public DouyinCodeGenerator(Context context) {
        this.mContext = context;
    }

    @Override
    public void generate(String sticker, String path, int widthRatio, int heightRatio, int mode) {
        String effectId;

        // An empty or null sticker has no id to look up, so only the logo is drawn.
        if (TextUtils.isEmpty(sticker)) {
            DouyinCodeUtil.createTXJLogo(mContext, widthRatio, heightRatio, path);
            return;
        }
        Uri url = Uri.parse(sticker);
        effectId = url.getQueryParameter("appEffectId");
        if (TextUtils.isEmpty(effectId)) {
            effectId = url.getQueryParameter("object_id");
        }
        // Only null goes to the logo here; an empty object_id reaches parseLong, which throws and
        // lands in the catch below.
        if (effectId == null) {
            DouyinCodeUtil.createTXJLogo(mContext, widthRatio, heightRatio, path);
            return;
        }
        long id;
        try {
            // Ids such as 12a, or ones beyond the long range, throw NumberFormatException.
            id = Long.parseLong(effectId);
        } catch (NumberFormatException e) {

            DouyinCodeUtil.createTXJLogo(mContext, widthRatio, heightRatio, path);
            return;
        }
        // Fetches the code image URL for id, downloads that image and writes the 16:9 mark to
        // path. An error of the fetch or the download falls back to the logo as well.
        RetrofitFactory.create(BackendUrls.getBaseUrl())
                .create(Api.class)
                .fetchDouyinCode(id)
                .flatMap(response -> Single.<Irrelevant>create(emitter -> {
                    Bitmap bitmap = null;
                    try {
                        // submit().get() blocks until the image is decoded. Its checked exceptions
                        // escape the lambda and RxJava turns them into errors too, so
                        // onErrorReturn still sees them.
                        bitmap = Glide
                                .with(mContext)
                                .asBitmap()
                                .load(response.getUrl())
                                .submit().get();
                        // No background is passed, so the code sits on the plain translucent fill.
                        DouyinCodeUtil.createMark16v9(mContext, bitmap, widthRatio, heightRatio, null, path);
                        emitter.onSuccess(Irrelevant.INSTANCE);
                    } catch (RuntimeException exception) {
                        emitter.onError(exception);
                    }
                }))
                .onErrorReturn(error -> {
                    // Turning the error into a value keeps blockingGet from throwing and still
                    // leaves a file at path.
                    DouyinCodeUtil.createTXJLogo(mContext, widthRatio, heightRatio, path);
                    return Irrelevant.INSTANCE;
                })
                .blockingGet();

    }


    /**
     * Retrofit endpoint resolved against BackendUrls.getBaseUrl(); the id goes in the
     * app_effect_id query parameter.
     */
    interface Api {
        @GET("/api/effect/douyincode")
        Single<DouyinCodeResponse> fetchDouyinCode(@Query("app_effect_id") long id);
    }
}
