/*
 * Creates an external OES texture and a small shader program that samples it onto a quad filling
 * the viewport. Rotation and mirroring do not touch the geometry. They rewrite only the texture
 * coordinates inside the interleaved quad buffer that onDraw feeds to GL. The constructor creates
 * the GL objects, onDraw draws with them each frame, and onDestroy frees them. All of these calls
 * need the same GL context to be current.
 */
package com.sohu.teamedialive;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera's external texture over the whole viewport. Must be made and used on the GL
 * thread.
 */
public class Preview {
    /**
     * The vertex stage passes the position and texture coordinate through unchanged.
     */
    private static final String VERTEX = "attribute vec4 aPos;attribute vec2 aTex;varying vec2 vTex;"
            + "void main(){gl_Position=aPos;vTex=aTex;}";
    /**
     * samplerExternalOES needs the GL_OES_EGL_image_external extension. This is why the texture is
     * bound to GL_TEXTURE_EXTERNAL_OES and not to GL_TEXTURE_2D.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;varying vec2 vTex;uniform samplerExternalOES sTex;"
            + "void main(){gl_FragColor=texture2D(sTex,vTex);}";
    /**
     * Holds four vertices of x, y, u, v (16 bytes each): (-1,-1), (1,-1), (-1,1), (1,1) in strip
     * order. The bottom vertices take v=1 and the top ones v=0.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    private final int mTextureId;
    private final int mProgram;
    private final FloatBuffer mQuad;
    private int mRotation;
    private boolean mMirrored;

    public Preview(Context context) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mTextureId = tex[0];
        // Binding comes first because glTexParameteri acts on the texture currently bound to that
        // target.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        mProgram = GLES20.glCreateProgram();
        int vertex = shader(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fragment = shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        GLES20.glAttachShader(mProgram, vertex);
        GLES20.glAttachShader(mProgram, fragment);
        GLES20.glLinkProgram(mProgram);
        // Shaders that are attached and linked may be deleted now. GL keeps them until the program
        // itself is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // glVertexAttribPointer with client memory needs a direct buffer in native byte order, at
        // 4 bytes per float.
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    public int getExternalTextureId() {
        return mTextureId;
    }

    /**
     * The picture always fills the viewport, which the renderer fits to the capture's ratio.
     */
    public void setPreviewSize(int width, int height) {
    }

    public void setOutputSize(int width, int height) {
    }

    /**
     * Turns the picture by the given degrees (a multiple of 90).
     */
    public void adjustImageRotation(int rotation) {
        // The coordinates are rebuilt from the constant QUAD each time, so repeated calls set the
        // rotation and do not add to it.
        mRotation = rotation;
        updateTexCoords();
    }

    /**
     * Mirrors the picture, for the switch between front and back camera.
     */
    public void changePreview() {
        // Each call flips the state, so two calls restore the original picture.
        mMirrored = !mMirrored;
        updateTexCoords();
    }

    private void updateTexCoords() {
        for (int i = 0; i < 4; i++) {
            float u = QUAD[i * 4 + 2];
            float v = QUAD[i * 4 + 3];
            // Each step maps (u,v) to (1-v,u), a quarter turn. The step count folds any multiple
            // of 90 into 0 to 3. For example, -90 gives (-1 % 4 + 4) % 4 = 3 steps, and 450 gives
            // 1. A rotation of 90 moves vertex 0 from (0,1) to (0,0), and mirroring then makes u =
            // 1.
            for (int r = 0; r < ((mRotation / 90) % 4 + 4) % 4; r++) {
                float t = u;
                u = 1f - v;
                v = t;
            }
            // Absolute puts leave the buffer's position alone; onDraw sets the position it needs
            // anyway.
            mQuad.put(i * 4 + 2, mMirrored ? 1f - u : u);
            mQuad.put(i * 4 + 3, v);
        }
    }

    public void onDestroy() {
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        GLES20.glDeleteProgram(mProgram);
    }

    public void onDraw() {
        GLES20.glUseProgram(mProgram);
        // Attribute locations are looked up again on each draw rather than stored.
        int pos = GLES20.glGetAttribLocation(mProgram, "aPos");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTex");
        mQuad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(pos);
        // Position 2 starts the texture attribute at the first u. The stride of 16 bytes steps
        // over each vertex's x and y.
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        // Four vertices as a triangle strip form two triangles that cover the whole clip space.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Turning the arrays off again keeps stale client pointers out of any later draw in the
        // same context.
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(texCoord);
    }
}
