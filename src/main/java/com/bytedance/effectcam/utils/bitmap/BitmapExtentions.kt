package com.bytedance.effectcam.utils.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/**
 * The bitmap's size in bytes as JPEG (quality 100).
 */
fun bitmap2Bytes(bitmap: Bitmap): Int = toJpeg(bitmap).size

/**
 * Decodes the bitmap again with the smallest power-of-two sample size that brings it within
 * maxWidth x maxHeight.
 */
fun compressBySampleSize(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
    var sampleSize = 1
    while (bitmap.width / sampleSize > maxWidth || bitmap.height / sampleSize > maxHeight) {
        sampleSize *= 2
    }
    val bytes = toJpeg(bitmap)
    val options = BitmapFactory.Options()
    options.inSampleSize = sampleSize
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
}

private fun toJpeg(bitmap: Bitmap): ByteArray {
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
    return out.toByteArray()
}
