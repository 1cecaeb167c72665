package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BracketMatcherTest {

	@Test
	void nestedBracketsMatchBothWaysAndAnUnclosedOneMatchesNothing() {
		String s = "f(a[1], {b}) (";
		assertEquals(11, BracketMatcher.match(s, 1));
		assertEquals(1, BracketMatcher.match(s, 11));
		assertEquals(5, BracketMatcher.match(s, 3));
		assertEquals(-1, BracketMatcher.match(s, 13));
		assertEquals(-1, BracketMatcher.match(s, 0));
	}
}
