/*
 * Sets up a perspective camera for OpenGL ES. It limits drawing to its own viewport, loads a
 * gluPerspective projection and loads a view matrix from position toward lookAt. The getters
 * return the live position, lookAt and up vectors, so callers move the camera by changing them and
 * then calling setMatrices.
 */
package com.obvora.framework.gl;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLU;

import com.obvora.framework.math.Vector3;

// 원근 투영 카메라: 자기 뷰포트에 그리며, position에서 lookAt을 본다
public class LookAtCamera {
    final Vector3 position = new Vector3();
    final Vector3 up = new Vector3();
    final Vector3 lookAt = new Vector3();
    public float fieldOfView;
    public float aspectRatio;
    public float near;
    public float far;
    public float distance;    // 대상까지의 거리 (호출하는 쪽이 위치 계산에 쓴다)
    /**
     * Fixed at construction; every setMatrices call restores this viewport.
     */
    final int viewportX, viewportY, viewportWidth, viewportHeight;

    // 처음 위치는 (0, height, distance), 보는 곳은 (0, lookAtHeight, 0)
    public LookAtCamera(float fieldOfView, float aspectRatio, float near, float far,
            int viewportX, int viewportY, int viewportWidth, int viewportHeight,
            float distance, float lookAtHeight, float height) {
        this.fieldOfView = fieldOfView;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
        this.viewportX = viewportX;
        this.viewportY = viewportY;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.distance = distance;
        position.set(0, height, distance);
        lookAt.set(0, lookAtHeight, 0);
        up.set(0, 1, 0);
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getUp() {
        return up;
    }

    public Vector3 getLookAt() {
        return lookAt;
    }

    /**
     * Replaces both matrices, the projection first and then the modelview, which is reset to only
     * the view; models must be transformed after this call, on top of it.
     */
    public void setMatrices(GL10 gl) {
        gl.glViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // fieldOfView is the vertical angle in degrees, and aspectRatio is width over height.
        GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, position.x, position.y, position.z,
                lookAt.x, lookAt.y, lookAt.z, up.x, up.y, up.z);
    }
}
