/*
 * Mutable float 3-vector; set overwrites all three components and returns itself for chaining.
 */
package com.obvora.framework.math;

public class Vector3 {
    public float x, y, z;

    public Vector3() {
    }

    public Vector3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }
}
