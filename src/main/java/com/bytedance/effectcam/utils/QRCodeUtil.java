/*
 * Builds QR code bitmaps with ZXing and composes them into translucent PNG overlay images written
 * to a file path. createMark picks a layout by ratio code. Each layout method asks createQRImage
 * for a QR bitmap: it encodes the content, trims the blank border with deleteWhite, turns the bit
 * matrix into black and white pixels and can center a logo through addLogo. Each layout then
 * paints a translucent black background, the QR code, a localized caption under it and a scaled
 * drawable watermark, and compresses the result to PNG. Sizes come from the display width and the
 * target size, and text sizes from dpt2px.
 */
package com.bytedance.effectcam.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bytedance.effectcam.EffectApplication;
import com.bytedance.effectcam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 添加 logo 到二维码
     *
     * @param qrBit 要添加 logo 的二维码
     * @param logoBitmap logo bitmap
     * @return 添加 logo 后的二维码
     */
    private static Bitmap addLogo(Bitmap qrBit, Bitmap logoBitmap) {
        // A missing QR image yields null, while a missing logo leaves the QR bitmap unchanged; the
        // zero-size checks below split the same way.
        if (qrBit == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBit;
        }
        int qrBitWidth = qrBit.getWidth();
        int qrBitHeight = qrBit.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        if (qrBitWidth == 0 || qrBitHeight == 0) {
            return null;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBit;
        }
        // Scale that makes the logo one fifth of the QR width: for a 300 px QR and a 100 px logo,
        // fi = 300 / 5 / 100 = 0.6, so the logo is drawn 60 px wide.
        float fi = qrBitWidth * 1.0f / 5.0f / logoBitmapWidth;
        Bitmap bitmap = Bitmap.createBitmap(qrBitWidth, qrBitHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBit, 0, 0, null);
            // Scaling about the center before drawing the centered logo keeps it centered: with
            // the numbers above it spans 100..200 unscaled and 120..180 after scaling around 150.
            canvas.scale(fi, fi, qrBitWidth / 2, qrBitHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrBitWidth - logoBitmapWidth) / 2, (qrBitHeight - logoBitmapHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // On any drawing failure the result is null rather than a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    /**
     * 生成水印文件
     */
    public static boolean createMark(String signUrl, int width, int height, int ratio, Bitmap logo, String path) {
        boolean result = false;

        // Ratio 1 uses the portrait layout, 2 the landscape one, and 3 and 4 the square one; any
        // other value draws nothing and returns false.
        switch (ratio) {
            case 1:
                result = createMark9v16(signUrl, width, height, logo, path);
                break;
            case 2:
                result = createMark16v9(signUrl, width, height, logo, path);
                break;
            case 3:
                result = createMark1v1(signUrl, width, height, logo, path);
                break;
            case 4:
                result = createMark1v1(signUrl, width, height, logo, path);
                break;
        }

        return result;
    }

    public static boolean createMark9v16(String signUrl, int width, int height, Bitmap logo, String path) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The QR side is 4/15 of the display width, with integer division done first: a 1080 px
        // display gives 1080 / 15 * 4 = 288 px. The bitmap from createQRImage can be a few pixels
        // smaller because its blank border is trimmed.
        int qrCodeSize = ScreenUtils.getDisplayWidth() / 15 * 4;
        Bitmap qrBitmap = QRCodeUtil.createQRImage(signUrl, qrCodeSize, qrCodeSize, logo);
        // Only a failed QR build returns false, and it does so before anything is drawn or
        // written.
        if (qrBitmap == null) {
            return false;
        }

        // 构造背景
        canvas.drawColor(Color.argb(125, 0, 0, 0));

        // 构造二维码
        int top = (height - qrCodeSize) / 2;
        // The QR is vertically centered and starts one tenth of the width from the left edge.
        int left = width / 10;
        canvas.drawBitmap(qrBitmap, left, top, new Paint());

        // 添加底部文案
        Paint paint = new Paint();
        paint.setTextSize(dpt2px(10));
        paint.setColor(Color.WHITE);
        // The caption baseline sits one text size below the QR bottom, so the text starts just
        // under the code, left-aligned with it.
        canvas.drawText(ValuesUtils.INSTANCE.getStringById(R.string.scan_with_tiktok_to_use_the_same_props),
                left,
                top + paint.getTextSize() + qrCodeSize,
                paint);

        // 添加水印 logo
        int waterWidth = width / 5 * 2;
        Bitmap watermark = BitmapFactory.decodeResource(EffectApplication.getInstance().getResources(), R.drawable.water);
        top = height / 3;
        left = width / 15 * 8;
        Bitmap target = null;
        Matrix matrix = new Matrix();
        // This factor makes the watermark two fifths of the overlay width while keeping its aspect
        // ratio.
        float scale = (float) waterWidth/watermark.getWidth();
        matrix.setScale(scale, scale);
        target = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
        canvas.drawBitmap(target, left, top, new Paint());

        // The file is created when absent before the stream opens it.
        if (!new File(path).exists()) {
            FileUtils.createFile(path);
        }

        try {
            // A FileNotFoundException here is only printed, and the method still returns true.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean createMark16v9(String signUrl, int width, int height, Bitmap logo, String path) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Landscape layout: the QR is half the width and starts at a quarter of the width, so it
        // is horizontally centered; its top is at 3/14 of the height.
        int qrCodeSize = width / 2;
        Bitmap qrBitmap = QRCodeUtil.createQRImage(signUrl, qrCodeSize, qrCodeSize, logo);
        if (qrBitmap == null) {
            return false;
        }

        // 构造背景
        canvas.drawColor(Color.argb(125, 0, 0, 0));

        // 构造二维码
        int top = height / 14 * 3;
        int left = width / 4;
        canvas.drawBitmap(qrBitmap, left, top, new Paint());

        // 添加底部文案
        Paint paint = new Paint();
        paint.setTextSize(dpt2px(15));
        paint.setColor(Color.WHITE);
        canvas.drawText(ValuesUtils.INSTANCE.getStringById(R.string.scan_with_tiktok_to_use_the_same_props),
                left,
                top + paint.getTextSize() + qrCodeSize,
                paint);

        // 添加水印 logo
        int waterWidth = width / 3 * 2;
        Bitmap watermark = BitmapFactory.decodeResource(EffectApplication.getInstance().getResources(), R.drawable.water);
        // The watermark is two thirds of the width, placed at 1/6 of the width and 11/15 of the
        // height.
        top = height / 15 * 11;
        left = width / 6;
        Bitmap target = null;
        Matrix matrix = new Matrix();
        float scale = (float) waterWidth/watermark.getWidth();
        matrix.setScale(scale, scale);
        target = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
        canvas.drawBitmap(target, left, top, new Paint());

        if (!new File(path).exists()) {
            FileUtils.createFile(path);
        }

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean createMark1v1(String signUrl, int width, int height, Bitmap logo, String path) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Square layout: the QR is a third of the width and its left edge is at qrCodeSize, so it
        // fills the middle third horizontally.
        int qrCodeSize = width / 3;
        Bitmap qrBitmap = QRCodeUtil.createQRImage(signUrl, qrCodeSize, qrCodeSize, logo);
        if (qrBitmap == null) {
            return false;
        }

        // 构造背景
        canvas.drawColor(Color.argb(125, 0, 0, 0));

        // 构造二维码
        int top = height / 5;
        int left = qrCodeSize;
        canvas.drawBitmap(qrBitmap, left, top, new Paint());

        // 添加底部文案
        Paint paint = new Paint();
        paint.setTextSize(dpt2px(11));
        paint.setColor(Color.WHITE);
        canvas.drawText(ValuesUtils.INSTANCE.getStringById(R.string.scan_with_tiktok_to_use_the_same_props),
                left,
                top + paint.getTextSize() + qrCodeSize,
                paint);

        // 添加水印 logo
        Bitmap watermark = BitmapFactory.decodeResource(EffectApplication.getInstance().getResources(), R.drawable.water);
        top = height / 15 * 11;
        left = width / 6;
        Bitmap target = null;
        Matrix matrix = new Matrix();
        // The watermark spans twice the QR side, about two thirds of the width, starting at 1/6 of
        // the width.
        float scale = (float) (qrCodeSize * 2)/watermark.getWidth();
        matrix.setScale(scale, scale);
        target = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
        canvas.drawBitmap(target, left, top, new Paint());

        if (!new File(path).exists()) {
            FileUtils.createFile(path);
        }

        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 生成二维码 Bitmap
     *
     * @param content   内容
     * @param width     bitmap 宽度
     * @param height    bitmap 高度
     * @param logoBm    logo bitmap，可以为 null
     * @return          生成二维码
     */
	public static Bitmap createQRImage(String content, int width, int height, Bitmap logoBm) {
		// Null or empty content returns null, which the layout methods report as false.
		if (content == null || "".equals(content)) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 容错级别，这里选择最高H级别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// No quiet zone is requested, but ZXing can still pad when the size is not a multiple
			// of the module count; deleteWhite trims that padding.
			hints.put(EncodeHintType.MARGIN, 0);
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			BitMatrix deleteWhiteBM = deleteWhite(bitMatrix);
			int m_width = deleteWhiteBM.getWidth();
			int m_height = deleteWhiteBM.getHeight();
			// Pixels are row-major at index y * m_width + x, with set modules opaque black and the
			// others opaque white.
			int[] pixels = new int[m_width * m_height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < m_height; y++) {
				for (int x = 0; x < m_width; x++) {
					if (deleteWhiteBM.get(x, y)) {
						pixels[y * m_width + x] = 0xff000000;
					} else {
						pixels[y * m_width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(m_width, m_height, Bitmap.Config.ARGB_8888);
			// 生成二维码图片的格式，使用ARGB_8888
			bitmap.setPixels(pixels, 0, m_width, 0, 0, m_width, m_height);
            if (logoBm != null) {
                // addLogo returns null on a drawing failure, and then this method returns null
                // too.
                bitmap = addLogo(bitmap, logoBm);
            }
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 删除多余的白边
	 * @param matrix
	 * @return BitMatrix对象
	 */
	private static BitMatrix deleteWhite(BitMatrix matrix) {
		// The rectangle holds left, top, width and height of the area covering all set modules.
		int[] rec = matrix.getEnclosingRectangle();
		// One extra column and row are added; cells past the source bounds are skipped by the
		// check below and stay clear.
		int resWidth = rec[2] + 1;
		int resHeight = rec[3] + 1;

		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
		resMatrix.clear();
		for (int i = 0; i < resWidth; i++) {
			for (int j = 0; j < resHeight; j++) {
				if (rec[0] + i < matrix.getWidth() && rec[1] + j < matrix.getHeight()) {
					if (matrix.get(rec[0] + i, rec[1] + j)) {
						resMatrix.set(i, j);
					}
				}
			}
		}

		return resMatrix;
	}

	/**
	 * dp 转 px
	 *
	 * @param dp    dp
	 * @return      px
	 */
	public static int dpt2px(int dp) {
		// Multiplies by the display density and rounds: 10 dp at density 3.0 gives 30 px.
		float scale = EffectApplication.getInstance().getResources().getDisplayMetrics().density;
		return Math.round(dp * scale);
	}
}
