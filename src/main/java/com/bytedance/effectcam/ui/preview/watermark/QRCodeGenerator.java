/*
 * Adapts the shared generator interface to QRCodeUtil.createMark. It passes the background bitmap
 * given at construction along with each call's sticker, ratios, mode and output path.
 */
package com.bytedance.effectcam.ui.preview.watermark;

import android.graphics.Bitmap;

import com.bytedance.effectcam.utils.QRCodeUtil;

public class QRCodeGenerator implements WatermarkCodeGenerator {

    Bitmap mBackgroundResource;

    public QRCodeGenerator(Bitmap backgroundBitmap) {
        this.mBackgroundResource = backgroundBitmap;
    }

    @Override
    public void generate(String sticker, String path, int widthRatio, int heightRatio, int mode) {
        QRCodeUtil.createMark(sticker, widthRatio, heightRatio, mode, mBackgroundResource, path);
    }
}
