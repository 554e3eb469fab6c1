// Stand-in for the video SDK's QR scanner: decodes the QR code of an image file with ZXing; the camera
// stand-in gives no frames, so a camera scan finds nothing.
package com.ss.android.medialib.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ss.android.medialib.b.d_2;
import com.ss.android.medialib.model.Enigma;
import com.ss.android.medialib.model.EnigmaResult;

import java.util.EnumMap;
import java.util.Map;

public class EnigmaScanner {
    /** The type reported by onFailed for an image scan. */
    public static final int TYPE_IMAGE = 1;
    public static final int ERR_NOT_FOUND = -1;
    public static final int ERR_TIMEOUT = -2;
    public static final int ERR_UNREADABLE_IMAGE = -3;

    /** Told on the main thread, once per image scan. */
    public interface a_2 {
        void onSuccess(EnigmaResult result);

        void onFailed(int type, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private a_2 listener;
    /** Grows with each scan, stop and answer, so a late answer of an older scan is dropped. */
    private int scanId;

    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    /** Camera scan: the camera stand-in delivers no frames, so nothing is found and nothing is told. */
    public void startScan(Context context, d_2 cameraParam, SurfaceHolder holder, ScanSettings settings) {
    }

    /** Scans the image file at path, scaled down to about settings.width x settings.height; fails after timeoutMillis. */
    public void startScan(String path, ScanSettings settings, long timeoutMillis) {
        final int id = ++scanId;
        main.postDelayed(() -> report(id, null, ERR_TIMEOUT), timeoutMillis);
        new Thread(() -> {
            EnigmaResult result = null;
            int code = ERR_UNREADABLE_IMAGE;
            Bitmap bitmap = decodeFile(path, settings.width * settings.height);
            if (bitmap != null) {
                code = ERR_NOT_FOUND;
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                try {
                    String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(w, h, pixels))), hints).getText();
                    result = new EnigmaResult(new Enigma[]{new Enigma(text)});
                } catch (ReaderException e) {
                    // no QR code in the picture: ERR_NOT_FOUND
                }
            }
            final EnigmaResult found = result;
            final int failure = code;
            main.post(() -> report(id, found, failure));
        }).start();
    }

    private static Bitmap decodeFile(String path, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void report(int id, EnigmaResult result, int code) {
        if (id != scanId || listener == null) {
            return;
        }
        scanId++;
        if (result != null) {
            listener.onSuccess(result);
        } else {
            listener.onFailed(TYPE_IMAGE, code);
        }
    }

    public void stop() {
        scanId++;
    }

    public void release() {
        stop();
        listener = null;
    }
}
