package com.obvora.framework.math;

// 원점을 중심으로 한 사각형; width, height는 절반 크기
public class Rect {
    public float width, height;

    public Rect() {
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
