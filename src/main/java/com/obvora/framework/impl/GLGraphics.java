/*
 * Shares the GL object and the surface view with rendering code. Only the impl package can
 * construct it or set the GL object, and GLGame sets it when a surface is created.
 */
package com.obvora.framework.impl;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;

public class GLGraphics {
    GLSurfaceView glView;
    GL10 gl;
    public boolean vboSupported;    // GL11 버텍스 버퍼 사용 여부 (GameAssets가 설정)

    GLGraphics(GLSurfaceView glView) {
        this.glView = glView;
    }

    public GL10 getGL() {
        return gl;
    }

    void setGL(GL10 gl) {
        this.gl = gl;
    }

    /**
     * View size in pixels, which is 0 before layout.
     */
    public int getWidth() {
        return glView.getWidth();
    }

    public int getHeight() {
        return glView.getHeight();
    }
}
