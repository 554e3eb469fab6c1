/*
 * Stamps the share watermark graphic onto a copy of a background bitmap, or onto a transparent
 * canvas, and writes the result as PNG to path. The static createMark forwards to the single
 * Companion instance, which does the work.
 */
package com.bytedance.effectcam.ui.preview.watermark.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class ShareWatermarkUtil {

    /**
     * Single instance; the Companion constructor is private.
     */
    public static final Companion Companion = new Companion();

    /** The companion's createMark as a static member, for the Kotlin callers. */
    public static boolean createMark(Context context, Bitmap background, int width, int height, String path) {
        return Companion.createMark(context, background, width, height, path);
    }

    public static final class Companion {
        /**
         * Returns false only when the output stream can't be opened for path.
         */
        public final boolean createMark(Context context, Bitmap background, int width, int height, String path) {
            Bitmap canvasBitmap = null;
            // Without a background the canvas is width by height and transparent. With one, the
            // copy keeps the background's own size and width only drives the logo scale.
            if (background == null) {
                canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                // copy with mutable true is needed because a Canvas can only draw into a mutable
                // bitmap; the caller's bitmap is left as it was.
                canvasBitmap = background.copy(Bitmap.Config.ARGB_8888, true);
            }


            Canvas canvas = new Canvas(canvasBitmap);

            Bitmap waterBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_water);
            // The logo sits 28 dp from the top, converted to pixels; left stays at the edge.
            float top = ScreenUtils.dip2px(28.0f);//高度
            int left = 0;
            Matrix m = new Matrix();
            // Logo width is 160/375 of width, so width 750 gives 320 px whatever the drawable's
            // own width.
            float scale = (float) width / 375 * 160 / (float) waterBmp.getWidth();
            m.setScale(scale, scale);
            waterBmp = Bitmap.createBitmap(waterBmp, 0, 0, waterBmp.getWidth(),
                    waterBmp.getHeight(), m, true);
            canvas.drawBitmap(waterBmp, left, top, new Paint());

            File file = new File(path);
            if (!file.exists()) {
                FileUtils.createFile(path);
            }
            if (canvasBitmap == null) {
                return true;
            }
            try {
                canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(path));
            } catch (FileNotFoundException e) {
                return false;
            }
            return true;
        }

        private Companion() {
        }
    }
}
