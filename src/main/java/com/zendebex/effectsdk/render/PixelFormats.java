/*
 * Lists the image layouts the engine accepts; each constant carries an integer code in value equal
 * to its declaration position, running from 0 for RGBA8888 to 7 for NV21.
 */
package com.zendebex.effectsdk.render;

public class PixelFormats {
    /**
     * 支持的所有图像格式
     */
    public enum PixelFormat {
        IES_PIX_FMT_RGBA8888(0),
        IES_PIX_FMT_BGRA8888(1),
        IES_PIX_FMT_BGR888(2),
        IES_PIX_FMT_RGB888(3),
        IES_PIX_FMT_GRAY8(4),
        IES_PIX_FMT_YUV420P(5),
        IES_PIX_FMT_NV12(6),
        IES_PIX_FMT_NV21(7);

        public int value = 0;
        PixelFormat(int v) {
            value = v;
        }
    }
}
