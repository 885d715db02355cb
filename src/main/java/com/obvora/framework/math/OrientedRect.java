package com.obvora.framework.math;

// 회전된 사각형: center 중심, angle(도)만큼 반시계 회전; width, height는 절반 크기
public class OrientedRect {
    public final Vector2 center = new Vector2();
    public float angle;
    public float width, height;

    public OrientedRect() {
    }

    public void set(float x, float y, float angle, float width, float height) {
        this.center.set(x, y);
        this.angle = angle;
        this.width = width;
        this.height = height;
    }
}
