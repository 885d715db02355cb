/*
 * Checks MathUtil's point-in-rectangle and rectangle-overlap tests on axis-aligned and rotated
 * rectangles, where lying on an edge counts as inside and touching edges count as overlapping.
 */
package com.obvora.framework.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {
    private static OrientedRect rect(float x, float y, float angle, float w, float h) {
        OrientedRect r = new OrientedRect();
        r.set(x, y, angle, w, h);
        return r;
    }

    @Test
    public void insideCountsTheEdgeAndFollowsTheRotation() {
        Rect box = new Rect();
        box.set(4, 2);
        // The point (4, -2) lies on the edge and 0.01 beyond it does not, so set(4, 2) gives
        // half-extents about the origin.
        assertTrue(MathUtil.inside(4, -2, box));
        assertFalse(MathUtil.inside(4.01f, 0, box));
        assertFalse(MathUtil.inside(0, -2.01f, box));

        OrientedRect slot = rect(10, 5, 0, 1, 3);
        // Width 1 and height 3 also act as half-extents here: the corner (11, 8) is (10 + 1, 5 +
        // 3).
        assertTrue(MathUtil.inside(11, 8, slot));
        assertFalse(MathUtil.inside(11.01f, 5, slot));
        // 90도 돌리면 긴 쪽이 x축으로 간다
        slot.angle = 90;
        // The half-extents become 3 along x and 1 along y: 12.9 stays within 10 + 3, while 7 goes
        // past 5 + 1.
        assertTrue(MathUtil.inside(12.9f, 5.9f, slot));
        assertFalse(MathUtil.inside(10, 7, slot));
        // 45도: 대각선 위의 점은 안, 축에 맞춘 모서리는 밖
        OrientedRect diamond = rect(0, 0, 45, 1, 1);
        // The corner of the rotated square lies at √2 ≈ 1.414 on the axis, so 1.4 is inside; (0.9,
        // 0.9) lies 0.9·√2 ≈ 1.27 along a local axis, past 1.
        assertTrue(MathUtil.inside(0, 1.4f, diamond));
        assertFalse(MathUtil.inside(0.9f, 0.9f, diamond));
        assertEquals(1, MathUtil.sinDeg(90), 1e-6f);
        assertEquals(-1, MathUtil.cosDeg(180), 1e-6f);
    }

    @Test
    public void overlapsSeparatesOnAnyAxis() {
        OrientedRect car = rect(0, 0, 0, 1, 2);
        assertTrue(MathUtil.overlaps(car, rect(2, 0, 0, 1, 2)));    // 맞닿음
        assertFalse(MathUtil.overlaps(car, rect(2.01f, 0, 0, 1, 2)));
        // 90도 돌린 상자는 width가 y축으로 간다
        assertTrue(MathUtil.overlaps(car, rect(0, 3.5f, 90, 2, 1)));
        // With the sizes swapped, the box's y half-extent is 1, so it spans 2.5 to 4.5 and clears
        // the car's top edge at 2.
        assertFalse(MathUtil.overlaps(car, rect(0, 3.5f, 90, 1, 2)));
        // 축 정렬 상자로는 겹치지만 45도 돌린 상자의 축으로 떨어져 있다
        assertFalse(MathUtil.overlaps(car, rect(1.9f, 2.9f, 45, 1, 1)));
        assertTrue(MathUtil.overlaps(car, rect(1.6f, 2.6f, 45, 1, 1)));
    }
}
