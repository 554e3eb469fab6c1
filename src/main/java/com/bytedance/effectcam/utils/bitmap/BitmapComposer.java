package com.bytedance.effectcam.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.react.bridge.ReadableMap;

import java.util.List;

/**
 * Draws several images onto one canvas of a given size and background colour, each stretched
 * into its own rectangle, in list order (later ones on top).
 */
public class BitmapComposer {
    private final GlideBitmapFetcher mFetcher;

    public BitmapComposer(GlideBitmapFetcher fetcher) {
        mFetcher = fetcher;
    }

    /**
     * An image that cannot be loaded is left out; the rest are still drawn.
     */
    public Bitmap compositePhotos(List<DrawBitmapModel> models, int width, int height, int backgroundColor) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (DrawBitmapModel model : models) {
            Bitmap bitmap = mFetcher.fetchBitmapFromUrl(model.url);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null,
                        new Rect(model.x, model.y, model.x + model.width, model.y + model.height), paint);
            }
        }
        return result;
    }

    /**
     * One image to draw: its url and the rectangle (x, y, width, height) in canvas pixels.
     */
    public static class DrawBitmapModel {
        String url;
        int x;
        int y;
        int width;
        int height;

        public static DrawBitmapModel create(ReadableMap map) {
            DrawBitmapModel model = new DrawBitmapModel();
            model.url = map.getString("url");
            model.x = map.getInt("x");
            model.y = map.getInt("y");
            model.width = map.getInt("width");
            model.height = map.getInt("height");
            return model;
        }
    }
}
