/*
 * Stores ambient, diffuse and specular colours plus a direction for one fixed-function OpenGL ES
 * light. enable pushes them to a chosen light slot, and disable turns off the slot that was last
 * enabled.
 */
package com.obvora.framework.gl;

import javax.microedition.khronos.opengles.GL10;

public class DirectionalLight {
    final float[] ambient = { 0.2f, 0.2f, 0.2f, 1.0f };
    final float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
    final float[] specular = { 0.0f, 0.0f, 0.0f, 1.0f };
    final float[] direction = { 0, 0, -1, 0 };
    /**
     * Set by enable so that disable switches off the same light.
     */
    int lastLightId = 0;

    public void setAmbient(float r, float g, float b, float a) {
        set(ambient, r, g, b, a);
    }

    public void setDiffuse(float r, float g, float b, float a) {
        set(diffuse, r, g, b, a);
    }

    public void setSpecular(float r, float g, float b, float a) {
        set(specular, r, g, b, a);
    }

    // 빛이 나아가는 방향; GL에는 빛 쪽을 가리키는 w=0 위치로 준다
    public void setDirection(float x, float y, float z) {
        set(direction, -x, -y, -z, 0);
    }

    /**
     * lightId is a GL_LIGHTn constant. GL transforms GL_POSITION by the modelview matrix that is
     * current at this call, so call this after the camera matrices are set if the direction is
     * meant in world space.
     */
    public void enable(GL10 gl, int lightId) {
        gl.glEnable(lightId);
        gl.glLightfv(lightId, GL10.GL_AMBIENT, ambient, 0);
        gl.glLightfv(lightId, GL10.GL_DIFFUSE, diffuse, 0);
        gl.glLightfv(lightId, GL10.GL_SPECULAR, specular, 0);
        gl.glLightfv(lightId, GL10.GL_POSITION, direction, 0);
        lastLightId = lightId;
    }

    public void disable(GL10 gl) {
        gl.glDisable(lastLightId);
    }

    private static void set(float[] target, float r, float g, float b, float a) {
        target[0] = r;
        target[1] = g;
        target[2] = b;
        target[3] = a;
    }
}
