/*
 * Mutable holder that describes one frame by texture id, pixel format, height, width and stride,
 * with a text dump that puts each field on its own line.
 */
package com.zendebex.effectsdk.render;

public class FrameInfo {
    public int textureId;
    public PixelFormats.PixelFormat pixelFormat;
    public int height;
    public int width;
    public int stride;

    @Override
    public String toString() {
        // Reads pixelFormat.value, so pixelFormat must be non-null before this is called.
        return "textureId-->" + textureId + "\n\n" +
                "pixelFormat-->" + pixelFormat.value + "\n\n" +
                "height-->" + height + "\n\n" +
                "width-->" + width + "\n\n" +
                "stride-->" + stride + "\n\n";
    }
}
