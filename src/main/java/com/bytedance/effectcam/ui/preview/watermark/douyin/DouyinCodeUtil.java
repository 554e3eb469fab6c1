/*
 * Draws watermark bitmaps in code and saves each as PNG at path. The variants are a translucent
 * panel with a centered code image and caption, the same plus a logo, or the logo alone. All the
 * drawers share one layout built from integer fractions of width and height. They also share one
 * write step, which creates the file when absent and then overwrites it. noLogo removes a file at
 * path instead of drawing one.
 */
package com.bytedance.effectcam.ui.preview.watermark.douyin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.FileUtils;
import com.bytedance.effectcam.utils.ValuesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DouyinCodeUtil {
    /**
     * Returns false only when scaling the code yields null; a failed write is printed and still
     * returns true.
     */
    public static boolean createMark16v9(Context context, Bitmap bitmap, int width, int height, Bitmap background, String path) {
        Paint paint;
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        // The code becomes a square half the canvas width, so width 720 gives 360 by 360 drawn at
        // x 180, centered.
        Bitmap scale = Bitmap.createScaledBitmap(bitmap, width / 2, width / 2, false);
        if (scale == null) {
            return false;
        }
        // Alpha 125 of 255 gives a roughly half-transparent black panel over the whole canvas.
        canvas.drawColor(Color.argb(125, 0, 0, 0));
        // Integer division comes first: height 1280 gives 1280 / 14 = 91, then times 3 is 273.
        int top = height / 14 * 3;
        canvas.drawBitmap(scale, width / 4, top, new Paint());

        paint = new Paint();
        Rect rect = new Rect();
        // Text size in pixels comes from 7.5 dp, so the caption follows screen density, not canvas
        // size.
        paint.setTextSize(UIUtils.dip2Px(context, 7.5f));
        paint.setColor(Color.WHITE);
        String info = ValuesUtils.INSTANCE.getStringById(R.string.scan_with_tiktok_to_use_the_same_props);
        paint.getTextBounds(info, 0, info.length(), rect);

        // Subtraction binds tighter than the shift, so x is (width - textWidth) / 2. The baseline
        // sits one text size below the bottom of the code.
        canvas.drawText(info,
                width - rect.width() >> 1, top + paint.getTextSize() + width / 2,
                paint);


        // The logo is scaled to two thirds of the width and placed at width / 6, so it is
        // centered. With 720 by 1280 it is 480 wide at x 120 and y 935 (1280 / 15 = 85, times 11).
        int w = width / 3 * 2;
        Bitmap logoBitmap = BitmapFactory.decodeResource(EffectApplication.getInstance().getResources(), R.drawable.water);
        int logoTop = height / 15 * 11;
        int logoLeft = width / 6;
        Matrix m = new Matrix();
        // One factor for both axes keeps the logo's aspect ratio.
        float logoScale = (float) w / (float) logoBitmap.getWidth();
        m.setScale(logoScale, logoScale);
        logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(),
                logoBitmap.getHeight(), m, true);
        canvas.drawBitmap(logoBitmap, logoLeft, logoTop, new Paint());


        File file = new File(path);
        if (!file.exists()) {
            FileUtils.createFile(path);
        }

        // Quality 100 is ignored for lossless PNG; try-with-resources closes the stream even when
        // compress fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Draws the same panel, code and caption as createMark16v9 but no logo, with the same return
     * rules.
     */
    public static boolean createMark16v9WithoutLogo(Context context, Bitmap bitmap, int width, int height, String path) {
        Paint paint;
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        Bitmap scale = Bitmap.createScaledBitmap(bitmap, width / 2, width / 2, false);
        if (scale == null) {
            return false;
        }
        canvas.drawColor(Color.argb(125, 0, 0, 0));
        int top = height / 14 * 3;
        canvas.drawBitmap(scale, width / 4, top, new Paint());

        paint = new Paint();
        Rect rect = new Rect();
        paint.setTextSize(UIUtils.dip2Px(context, 7.5f));
        paint.setColor(Color.WHITE);
        String info = ValuesUtils.INSTANCE.getStringById(R.string.scan_with_tiktok_to_use_the_same_props);
        paint.getTextBounds(info, 0, info.length(), rect);

        canvas.drawText(info,
                width - rect.width() >> 1, top + paint.getTextSize() + width / 2,
                paint);

        File file = new File(path);
        if (!file.exists()) {
            FileUtils.createFile(path);
        }

        try (FileOutputStream out = new FileOutputStream(path)) {
            canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * The fresh ARGB_8888 canvas is fully transparent, so the output is the logo alone on a clear
     * background, placed exactly as in createMark16v9.
     */
    public static boolean createTXJLogo(Context context, int width, int height, String path) {
        Paint paint;
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        int w = width / 3 * 2;
        Bitmap logoBitmap = BitmapFactory.decodeResource(EffectApplication.getInstance().getResources(), R.drawable.water);
        int logoTop = height / 15 * 11;
        int logoLeft = width / 6;
        Matrix m = new Matrix();
        float logoScale = (float) w / (float) logoBitmap.getWidth();
        m.setScale(logoScale, logoScale);
        logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(),
                logoBitmap.getHeight(), m, true);
        canvas.drawBitmap(logoBitmap, logoLeft, logoTop, new Paint());


        File file = new File(path);
        if (!file.exists()) {
            FileUtils.createFile(path);
        }

        try (FileOutputStream out = new FileOutputStream(path)) {
            canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Deletes any file at path, leaving no watermark; nothing happens when none exists.
     */
    public static void noLogo(String path){
        File file = new File(path);
        if (file.exists()) {
            FileUtils.deleteFile(path);
        }
    }

}
