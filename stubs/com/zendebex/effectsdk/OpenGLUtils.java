// Stand-in for the native effect library's GL helpers: creates and fills 2D textures.
package com.zendebex.effectsdk;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class OpenGLUtils {
    public static final int NO_TEXTURE = -1;

    /** Creates empty RGBA textures of the given size in ids. */
    public static void initEffectTexture(int width, int height, int[] ids, int target) {
        GLES20.glGenTextures(ids.length, ids, 0);
        for (int id : ids) {
            bind(target, id);
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    /** Uploads the bitmap into texture id, or a new texture when id is NO_TEXTURE; returns its id. */
    public static int loadTexture(Bitmap bitmap, int id) {
        if (bitmap == null) {
            return NO_TEXTURE;
        }
        if (id == NO_TEXTURE) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            id = ids[0];
        }
        bind(GLES20.GL_TEXTURE_2D, id);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return id;
    }

    private static void bind(int target, int id) {
        GLES20.glBindTexture(target, id);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
