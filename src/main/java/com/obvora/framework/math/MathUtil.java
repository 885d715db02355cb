/*
 * Degree-based trigonometry and point and overlap tests on axis-aligned and oriented rectangles
 * whose width and height are half extents.
 */
package com.obvora.framework.math;

public class MathUtil {
    public static float sinDeg(float degrees) {
        return (float) Math.sin(degrees * Vector2.TO_RADIANS);
    }

    public static float cosDeg(float degrees) {
        return (float) Math.cos(degrees * Vector2.TO_RADIANS);
    }

    // 경계 위의 점도 안쪽으로 친다
    public static boolean inside(float x, float y, Rect rect) {
        // Only the size is read, so the rectangle is taken as centred at the origin.
        return Math.abs(x) <= rect.width && Math.abs(y) <= rect.height;
    }

    public static boolean inside(float x, float y, OrientedRect rect) {
        float dx = x - rect.center.x;
        float dy = y - rect.center.y;
        float cos = cosDeg(rect.angle);
        float sin = sinDeg(rect.angle);
        // 사각형의 좌표계로 되돌린다
        float localX = dx * cos + dy * sin;
        float localY = -dx * sin + dy * cos;
        return Math.abs(localX) <= rect.width && Math.abs(localY) <= rect.height;
    }

    // 분리축 정리: 두 사각형의 네 축 중 하나라도 투영이 떨어져 있으면 겹치지 않는다 (맞닿으면 겹침)
    public static boolean overlaps(OrientedRect a, OrientedRect b) {
        float dx = b.center.x - a.center.x;
        float dy = b.center.y - a.center.y;
        // Unit axes packed in pairs: a's x and y axes first, then b's.
        float[] axes = {
                cosDeg(a.angle), sinDeg(a.angle), -sinDeg(a.angle), cosDeg(a.angle),
                cosDeg(b.angle), sinDeg(b.angle), -sinDeg(b.angle), cosDeg(b.angle)};
        for (int i = 0; i < 8; i += 2) {
            float axisX = axes[i];
            float axisY = axes[i + 1];
            float distance = Math.abs(dx * axisX + dy * axisY);
            // Two unrotated rectangles of width 1 whose centres are 2 apart give a distance of 2
            // against radii 1 + 1; that is not greater, so they overlap.
            if (distance > projectedRadius(a, axes[0], axes[1], axes[2], axes[3], axisX, axisY)
                    + projectedRadius(b, axes[4], axes[5], axes[6], axes[7], axisX, axisY))
                return false;
        }
        return true;
    }

    private static float projectedRadius(OrientedRect r, float ux, float uy, float vx, float vy,
            float axisX, float axisY) {
        // Each half extent is projected onto the axis along the rectangle's own axis, and the two
        // results are summed.
        return r.width * Math.abs(ux * axisX + uy * axisY) + r.height * Math.abs(vx * axisX + vy * axisY);
    }
}
