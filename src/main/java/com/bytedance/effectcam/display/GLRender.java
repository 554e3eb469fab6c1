/*
 * Turns camera frames into a texture the effect engine can take and draws results to the screen,
 * all on the GL thread. init must run first: it builds two programs that share one vertex shader,
 * one framebuffer, and an RGBA target texture of the image size. preProcess renders the camera's
 * external texture through that framebuffer into the target, using coordinates rotated and
 * mirrored by adjustTextureBuffer. onDrawFrame draws a 2D texture with the quad scaled by
 * calculateVertexBuffer. saveTextureToFrameBuffer reuses the framebuffer to read pixels back, and
 * destroy frees everything so that a later init starts over.
 */
package com.bytedance.effectcam.display;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL drawing around the effect engine, on the GL thread: preProcess turns the camera's external
 * texture into an upright 2D texture of the image size; onDrawFrame draws a 2D texture onto the
 * surface, centre-cropped (clip flag 0) or fitted inside it (any other flag).
 */
public class GLRender {
    /**
     * Both programs use this vertex shader, which passes positions and texture coordinates
     * straight through.
     */
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    /**
     * Samples the camera's external texture, which needs the OES extension and a
     * samplerExternalOES uniform.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    /**
     * Vertices run bottom-left, bottom-right, top-left, top-right, the order a four-vertex
     * triangle strip needs to cover the quad.
     */
    private static final float[] FULL_QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates match FULL_QUAD vertex for vertex, so an unchanged quad maps the whole
     * texture upright.
     */
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private int mOesProgram, m2dProgram;
    private int mFrameBuffer;
    private int mTexture;
    private int mImageWidth, mImageHeight;
    /**
     * Never rescaled, so preProcess always fills the whole image texture.
     */
    private FloatBuffer mFullQuad = floats(FULL_QUAD);
    /**
     * Replaced by calculateVertexBuffer; until then onDrawFrame stretches the texture over the
     * whole surface.
     */
    private FloatBuffer mDisplayQuad = floats(FULL_QUAD);
    /**
     * Replaced by adjustTextureBuffer; until then the camera texture is copied without rotation.
     */
    private FloatBuffer mCameraTexCoords = floats(TEX_COORDS);
    private final FloatBuffer mTexCoords = floats(TEX_COORDS);

    /** Makes the programs and the image-sized target texture; a new size replaces the texture. */
    public void init(int imageWidth, int imageHeight) {
        // A zero program id means nothing is built yet, either on first use or after destroy.
        if (mOesProgram == 0) {
            mOesProgram = program(FRAGMENT_OES);
            m2dProgram = program(FRAGMENT_2D);
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            mFrameBuffer = ids[0];
        }
        // With an unchanged size and a live texture, init returns here and allocates nothing.
        if (mTexture != 0 && imageWidth == mImageWidth && imageHeight == mImageHeight) {
            return;
        }
        deleteTexture();
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        mTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A null pixel pointer only allocates storage; preProcess fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, imageWidth, imageHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }

    public void calculateVertexBuffer(int surfaceWidth, int surfaceHeight, int imageWidth, int imageHeight) {
        calculateVertexBuffer(surfaceWidth, surfaceHeight, imageWidth, imageHeight, 0);
    }

    /** Scales the quad so the image keeps its aspect on the surface. */
    public void calculateVertexBuffer(int surfaceWidth, int surfaceHeight, int imageWidth, int imageHeight, int clipFlag) {
        // A zero dimension would make a ratio zero or infinite, so the previous quad is kept.
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }
        float imageRatio = (float) imageWidth / imageHeight;
        float surfaceRatio = (float) surfaceWidth / surfaceHeight;
        float sx = 1f, sy = 1f;
        boolean wider = imageRatio > surfaceRatio;
        // With clip flag 0 the relatively longer side is stretched past the clip edges and
        // cropped; otherwise the shorter side is shrunk, which leaves bars. Example: a 1280x720
        // image (ratio 1.78) on a 1080x1920 surface (0.5625) is wider, so flag 0 gives sx 3.16 and
        // crops the sides, while flag 1 gives sy 0.316 and letterboxes.
        if (clipFlag == 0 ? wider : !wider) {
            sx = imageRatio / surfaceRatio;
        } else {
            sy = surfaceRatio / imageRatio;
        }
        float[] quad = new float[8];
        for (int i = 0; i < 8; i += 2) {
            quad[i] = FULL_QUAD[i] * sx;
            quad[i + 1] = FULL_QUAD[i + 1] * sy;
        }
        mDisplayQuad = floats(quad);
    }

    /** Rotates the camera texture by the sensor orientation, mirrored for a front camera. */
    public void adjustTextureBuffer(int orientation, boolean isMirror) {
        // Corners bottom-left, bottom-right, top-right, top-left in turn; each quarter turn takes
        // the next corner's coordinates.
        int[] ring = {0, 1, 3, 2};
        // Wraps any angle, negative ones included, into 0 to 359 before counting quarter turns:
        // -90 gives 270 and 3 turns, and 450 gives 90 and 1 turn.
        int turns = ((orientation % 360) + 360) % 360 / 90;
        float[] coords = new float[8];
        for (int k = 0; k < 4; k++) {
            int vertex = ring[k];
            int corner = ring[(k + turns) % 4];
            // Mirroring flips only the horizontal coordinate, after the rotation has picked the
            // corner.
            coords[vertex * 2] = isMirror ? 1f - TEX_COORDS[corner * 2] : TEX_COORDS[corner * 2];
            coords[vertex * 2 + 1] = TEX_COORDS[corner * 2 + 1];
        }
        mCameraTexCoords = floats(coords);
    }

    /** Draws the external camera texture into the image texture and returns that texture. */
    public int preProcess(int oesTexture) {
        // The target is reattached on each call because saveTextureToFrameBuffer attaches other
        // textures to the same framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTexture, 0);
        // onDrawFrame sets no viewport of its own, so the viewport in force when it runs decides
        // where the quad lands.
        GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
        draw(mOesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, mFullQuad, mCameraTexCoords);
        // Binding framebuffer 0 sends later drawing back to the window surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mTexture;
    }

    public void onDrawFrame(int texture) {
        draw(m2dProgram, GLES20.GL_TEXTURE_2D, texture, mDisplayQuad, mTexCoords);
    }

    /** Reads the texture's RGBA pixels, image-sized, into buffer. */
    public void saveTextureToFrameBuffer(int texture, ByteBuffer buffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        // The buffer needs mImageWidth*mImageHeight*4 bytes from its position; a 720x1280 image
        // needs 3,686,400. The size read is the one given to init, whatever the texture's own
        // size.
        GLES20.glReadPixels(0, 0, mImageWidth, mImageHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void destroy() {
        deleteTexture();
        if (mOesProgram != 0) {
            GLES20.glDeleteProgram(mOesProgram);
            GLES20.glDeleteProgram(m2dProgram);
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            // Zeroing the ids lets the next init rebuild them and makes a second destroy do
            // nothing.
            mOesProgram = m2dProgram = mFrameBuffer = 0;
        }
    }

    private void deleteTexture() {
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
    }

    private static void draw(int program, int target, int texture, FloatBuffer quad, FloatBuffer texCoords) {
        GLES20.glUseProgram(program);
        // Locations are looked up by name on every draw, so both programs can share this routine.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(coord);
        // The texture always goes through unit 0, which matches the uniform value set below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes and the texture binding are undone after drawing so that nothing stays bound
        // for the next draw.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(target, 0);
    }

    private static int program(String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // GL reads client vertex arrays from native memory, so the buffer is direct and in native
        // byte order at four bytes per float. Position 0 makes GL read from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
