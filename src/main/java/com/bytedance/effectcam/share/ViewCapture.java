/*
 * Renders a view into a PNG file in the app's cache and deletes such files later. capture draws
 * the view through its drawing cache and writes the bitmap to a new temp file in whichever cache
 * directory is chosen by free space. releaseCapture deletes a file only when it sits directly in
 * one of the two cache directories.
 */
package com.bytedance.effectcam.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class ViewCapture {
    private final static String TEMP_FILE_PREFIX = "ViewCapture-image";
    View mView;
    public ViewCapture(View view) {
        mView = view;
    }

    /**
     * Returns an immutable bitmap made from the drawing cache. Returns null when the cache is
     * missing or has zero width or height, as for a view that has not been laid out yet.
     */
    private Bitmap convertViewToBitmap(View view) throws IOException {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            return Bitmap.createBitmap(view.getDrawingCache());
        }
        return null;
    }

    /**
     * External cache is used only when it exists and has strictly more free space than internal
     * cache. With equal free space, or no external directory, internal cache is chosen. An
     * IOException is thrown only when both directories are missing.
     */
    private File createTempFile(Context context, String extension) throws IOException {
        File cacheDir = context.getExternalCacheDir();
        File internalCacheDir = context.getCacheDir();
        if (cacheDir == null && internalCacheDir == null) {
            throw new IOException("No cache directory available");
        }
        if (cacheDir == null || internalCacheDir != null && cacheDir.getFreeSpace() <= internalCacheDir.getFreeSpace()) {
            cacheDir = internalCacheDir;
        }
        return File.createTempFile(TEMP_FILE_PREFIX, "." + extension, cacheDir);
    }

    /**
     * Throws IllegalStateException when the view has nothing to draw. The caller owns the returned
     * file and can pass its path to releaseCapture.
     */
    public File capture() throws IOException {
        final Bitmap bitmap = convertViewToBitmap(mView);
        if (bitmap == null) {
            throw new IllegalStateException("bitmap == null");
        }
        File file = createTempFile(mView.getContext(), "png");
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, sink.outputStream());
        sink.close();
        return file;
    }

    /**
     * Accepts either a plain path or a file URI, since Uri.parse yields the path part in both
     * cases. Files outside the two cache directories are left untouched.
     */
    public void releaseCapture(String path) {
        Uri uri = Uri.parse(path);
        String filePath = uri.getPath();
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent.equals(mView.getContext().getExternalCacheDir()) ||
                parent.equals(mView.getContext().getCacheDir())) {
            file.delete();
        }
    }

}
