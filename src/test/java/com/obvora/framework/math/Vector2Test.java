/*
 * Checks that Vector2 gives its angle in degrees counter-clockwise from +x within 0 to 360, that
 * rotate works in degrees, and that normalize gives unit length while leaving a zero vector at
 * zero.
 */
package com.obvora.framework.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Vector2Test {
    @Test
    public void angleRunsCounterClockwiseFromZeroTo360() {
        Vector2 v = new Vector2();
        assertEquals(0, v.set(3, 0).angle(), 1e-4f);
        assertEquals(90, v.set(0, 2).angle(), 1e-4f);
        assertEquals(180, v.set(-1, 0).angle(), 1e-4f);
        assertEquals(270, v.set(0, -5).angle(), 1e-4f);
        v.set(1, 0).rotate(90);
        assertEquals(0, v.x, 1e-6f);
        assertEquals(1, v.y, 1e-6f);
    }

    @Test
    public void normalizeMakesUnitLengthAndLeavesZeroAlone() {
        Vector2 v = new Vector2().set(3, -4).normalize();
        assertEquals(1, v.length(), 1e-6f);
        // The vector (3, -4) has length 5, so y becomes -4 / 5.
        assertEquals(-0.8f, v.y, 1e-6f);
        v.set(0, 0).normalize();
        assertEquals(0, v.x, 0);
        assertEquals(0, v.y, 0);
    }
}
