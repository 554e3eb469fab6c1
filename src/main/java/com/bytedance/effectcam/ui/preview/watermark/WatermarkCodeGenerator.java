/*
 * Common contract by which each generator writes a watermark image for a sticker to path.
 */
package com.bytedance.effectcam.ui.preview.watermark;

public interface WatermarkCodeGenerator {
    void generate(String sticker, String path, int widthRatio, int heightRatio, int mode);
}
