/*
 * Reads orientation and size data from images and videos and builds new bitmaps from it.
 * getExifOrientation turns EXIF orientation into clockwise degrees, getVideoRoration fills a
 * VideoInfoModel from a local path or an http URL, and the two bitmap methods rotate a bitmap or
 * fit it into a box. All methods are static and share no state.
 */
package com.bytedance.effectcam.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.effectcam.model.VideoInfoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaUtils {
  /**
   * Returns 0, 90, 180 or 270. An unreadable file, a missing tag and any other tag value all give
   * 0.
   */
  public static int getExifOrientation(String filepath) {
    int degree = 0;
    ExifInterface exif = null;

    try {
      exif = new ExifInterface(filepath);
    } catch (IOException ex) {
      Log.d("bytedance", "cannot read exif" + ex);
    }

    if (exif != null) {
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

      if (orientation != -1) {
        // We only recognize a subset of orientation tag values.
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            degree = 90;
            break;

          case ExifInterface.ORIENTATION_ROTATE_180:
            degree = 180;
            break;

          case ExifInterface.ORIENTATION_ROTATE_270:
            degree = 270;
            break;
        }
      }
    }

    return degree;
  }

  /**
   * Returns null instead of a model when the source can't be opened or its width or height can't
   * be parsed, so callers must check for null.
   */
  public static VideoInfoModel getVideoRoration(String filePath)
      throws IOException {
    //获取视频分辨率
    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
    VideoInfoModel model = null;

    try {
      if (filePath != null) {
        Map<String, String> headers = new HashMap<>();
        String userAgent = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1";
        headers.put("User-Agent", userAgent);
        // Only paths that start with http use the overload that sends the User-Agent header; all
        // other paths are opened as local files.
        if (filePath.startsWith("http")) {
          metadataRetriever.setDataSource(filePath, headers);
        } else {
          metadataRetriever.setDataSource(filePath);
        }
      }
      // A missing width or height makes parseInt receive null and throw, and the catch below turns
      // that into a null result.
      int videoWidth = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
      int videoHeight = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
      String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
      int rotationVal = 0;
      if(!TextUtils.isEmpty(rotation)) {
        rotationVal = Integer.parseInt(rotation);
      }
      model = new VideoInfoModel(rotationVal, videoWidth, videoHeight);
      Log.e("TAG", "rotation" + rotation);
    } catch (Exception e) {
      Log.e("TAG", "MediaMetadataRetriever exception " + e);
      e.printStackTrace();
    } finally {
      metadataRetriever.release();
    }

    return model;
  }

  /**
   * Rotates the whole bitmap clockwise by angle degrees into a new, filtered bitmap; 90 degrees on
   * a 200x100 bitmap gives 100x200.
   */
  public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
    //旋转图片 动作
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    // 创建新的图片
    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
        bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    return resizedBitmap;
  }

  /**
   * Scales to the largest size that fits inside maxWidth by maxHeight while keeping the aspect
   * ratio, enlarging as well as shrinking. A null bitmap gives null, and a non-positive bound
   * returns the input unchanged.
   */
  public static Bitmap resize(Bitmap bitmap, int maxWidth, int maxHeight) {
    if (bitmap == null) {
      return null;
    } else {
      if (maxHeight > 0 && maxWidth > 0) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratioBitmap = (float) width / (float) height;
        float ratioMax = (float) maxWidth / (float) maxHeight;
        int finalWidth = maxWidth;
        int finalHeight = maxHeight;
        // For 200x400 into 100x100, ratioMax 1 > 0.5, so the width becomes 50 (50x100). For
        // 400x200, the else branch runs and the height becomes 100/2 = 50 (100x50).
        if (ratioMax > ratioBitmap) {
          finalWidth = (int) ((float) maxHeight * ratioBitmap);
        } else {
          finalHeight = (int) ((float) maxWidth / ratioBitmap);
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
        return bitmap;
      } else {
        return bitmap;
      }
    }
  }
}
