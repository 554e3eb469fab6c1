/*
 * Writes a share watermark image to dst and embeds a Douyin code when the QR URL yields a numeric
 * effect id. The six-argument generate reads that id, fetches the code's image URL through Api,
 * loads the image with Glide and draws it with DouyinCodeUtil. Every failed step falls back to
 * generateWithoutDouyinCode. blockingGet makes the caller's thread wait for the network and the
 * image load.
 */
package com.bytedance.effectcam.ui.preview.watermark.share

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import io.reactivex.Single

import com.bumptech.glide.Glide
import com.bytedance.effectcam.network.RetrofitFactory
import com.bytedance.effectcam.reactivex.Irrelevant
import com.bytedance.effectcam.ui.preview.watermark.IShareWatermarkCodeGenerator
import com.bytedance.effectcam.ui.preview.watermark.douyin.DouyinCodeResponse
import com.bytedance.effectcam.ui.preview.watermark.douyin.DouyinCodeUtil
import retrofit2.http.GET
import retrofit2.http.Query

class ShareWatermarkGenerator(private val mContext: Context) : IShareWatermarkCodeGenerator {

    /**
     * Ignores qrcodeUrl and extra and passes a null code to ShareWatermarkUtil.createMark.
     */
    override fun generate(qrcodeUrl: String?, dst: String?, width: Int, height: Int, extra: Int) {
        ShareWatermarkUtil.createMark(mContext, null, width, height, dst)
    }

    /**
     * Falls back to the code-less watermark if the URL is empty, has no usable id, or the code
     * cannot be fetched.
     */
    override fun generate(qrcodeUrl: String?, dst: String?, width: Int, height: Int, extra: Int, withLogo: Boolean) {
        if (qrcodeUrl.isNullOrEmpty()) {
            generateWithoutDouyinCode(dst, width, height)
        } else {
            val uri = Uri.parse(qrcodeUrl)
            // appEffectId wins, and object_id is read only when appEffectId is absent. So
            // "?appEffectId=&object_id=5" falls back instead of using 5.
            var appEffectId = uri.getQueryParameter("appEffectId")
            if (appEffectId == null) {
                appEffectId = uri.getQueryParameter("object_id")
            }
            if (appEffectId.isNullOrEmpty()) {
                generateWithoutDouyinCode(dst, width, height)
            } else {
                // A non-numeric id such as "abc" falls back without calling the server.
                val id = appEffectId.toLongOrNull()
                if (id == null) {
                    generateWithoutDouyinCode(dst, width, height)
                } else {
                    // Fetch the Douyin code image, then render it into the watermark
                    RetrofitFactory.create().create(Api::class.java)
                        .fetchDouyinCode(id)
                        .flatMap { response ->
                            Single.create<Irrelevant> {
                                // Only a RuntimeException from loading or drawing is passed to
                                // it.onError; other throwables are not caught here.
                                try {
                                    // Blocks until Glide has decoded the image at response.url
                                    // into a Bitmap.
                                    val bitmap: Bitmap = Glide.with(mContext)
                                        .asBitmap()
                                        .load(response.url)
                                        .submit()
                                        .get()
                                    // The logo renderer also receives a null argument.
                                    if (withLogo) {
                                        DouyinCodeUtil.createMark16v9(mContext, bitmap, width, height, null, dst)
                                    } else {
                                        DouyinCodeUtil.createMark16v9WithoutLogo(mContext, bitmap, width, height, dst)
                                    }
                                    it.onSuccess(Irrelevant)
                                } catch (e: RuntimeException) {
                                    // Errors from here or from fetchDouyinCode reach
                                    // onErrorReturn, which writes the code-less watermark, so
                                    // blockingGet returns instead of throwing.
                                    it.onError(e)
                                }
                            }
                        }
                        .onErrorReturn { generateWithoutDouyinCode(dst, width, height); Irrelevant }
                        .blockingGet()
                }
            }
        }
    }

    /**
     * Every call in this class omits withLogo, so these calls take the noLogo branch.
     */
    private fun generateWithoutDouyinCode(dst: String?, width: Int, height: Int, withLogo: Boolean = false) {
        if (withLogo) {
            DouyinCodeUtil.createTXJLogo(mContext, width, height, dst)
        } else {
            DouyinCodeUtil.noLogo(dst)
        }
    }

    interface Api {

        /**
         * Because of the leading slash, Retrofit resolves this path against the host of the base
         * URL and drops any base path.
         */
        @GET("/api/effect/douyincode")
        fun fetchDouyinCode(@Query("app_effect_id") appEffectId: Long): Single<DouyinCodeResponse>
    }
}
