/*
 * Mutable 2D vector whose methods change the receiver in place and return it, so calls can be
 * chained; angles are read and written in degrees and converted through the two constants.
 */
package com.obvora.framework.math;

public class Vector2 {
    /**
     * Multiplying degrees by this gives radians: 180 becomes π, 90 becomes π/2.
     */
    public static final float TO_RADIANS = (1 / 180.0f) * (float) Math.PI;
    public static final float TO_DEGREES = (1 / (float) Math.PI) * 180;

    public float x, y;

    public Vector2() {
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 setFrom(Vector2 other) {
        this.x = other.x;
        this.y = other.y;
        return this;
    }

    public Vector2 add(Vector2 other) {
        this.x += other.x;
        this.y += other.y;
        return this;
    }

    // this += other * scale
    public Vector2 addScaled(Vector2 other, float scale) {
        this.x += other.x * scale;
        this.y += other.y * scale;
        return this;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    // 길이가 0이면 그대로 둔다
    public Vector2 normalize() {
        float len = length();
        if (len != 0) {
            this.x /= len;
            this.y /= len;
        }
        return this;
    }

    // x축에서 반시계 방향 각도 (0 ~ 360도)
    public float angle() {
        // atan2 yields -180 to 180 degrees, so negatives are shifted up by 360; for (0,-1), -90
        // becomes 270.
        float angle = (float) Math.atan2(y, x) * TO_DEGREES;
        if (angle < 0)
            angle += 360;
        return angle;
    }

    // 반시계 방향으로 angle도 회전
    public Vector2 rotate(float angle) {
        float rad = angle * TO_RADIANS;
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);

        // Both results are computed before either field is written, because newY still needs the
        // old x; rotating (1,0) by 90 gives about (0,1).
        float newX = this.x * cos - this.y * sin;
        float newY = this.x * sin + this.y * cos;

        this.x = newX;
        this.y = newY;
        return this;
    }
}
