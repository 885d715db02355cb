/*
 * Rolls a PatternGenerator 500 times from type 20 and checks that each new type lies within 18 to
 * 79, is not among the ten latest types, and leaves slot 0 non-negative.
 */
package com.drabetec.parkinglive;

import static org.junit.Assert.*;

import java.util.ArrayDeque;

import org.junit.Test;

public class PatternGeneratorTest {
	@Test
	public void newTypeIsAnOnlineTypeNotAmongTheLastTen() {
		PatternGenerator gen = new PatternGenerator();
		gen.setType(20);
		ArrayDeque<Integer> last = new ArrayDeque<>();
		last.add(20);
		for (int i = 0; i < 500; i++) {
			gen.rollNewValue();
			assertTrue(gen.type >= 18 && gen.type <= 79);
			assertFalse("type " + gen.type + " repeats " + last, last.contains(gen.type));
			assertTrue(gen.slots[0] >= 0);
			last.addLast(gen.type);
			// Trims the window so it holds at most the ten latest types.
			if (last.size() > 10) last.removeFirst();
		}
	}
}
