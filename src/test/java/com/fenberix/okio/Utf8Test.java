/*
 * Checks that Utf8.size counts the UTF-8 bytes of a whole string or of a range of it, counts a
 * lone surrogate as one byte, and refuses a null string or a bad range with
 * IllegalArgumentException.
 */
package com.fenberix.okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class Utf8Test {
	@Test
	public void countsOneToFourBytesACodePoint() {
		// The four characters take 1, 2, 3 and 4 bytes: a, é, €, and a surrogate pair that forms
		// one code point.
		assertEquals(1 + 2 + 3 + 4, Utf8.size("a\u00e9\u20ac\ud83d\ude00"));
		assertEquals(0, Utf8.size(""));
	}

	@Test
	public void countsALoneSurrogateAsOneByte() {
		assertEquals(1 + 1, Utf8.size("\ud83da"));
		// A low surrogate before a high one forms no pair, so each counts as 1.
		assertEquals(1 + 1, Utf8.size("\ude00\ud83d"));
		// The range 0 to 1 cuts the pair after its high surrogate, so only that lone surrogate is
		// counted.
		assertEquals(1, Utf8.size("\ud83d\ude00", 0, 1));
	}

	@Test
	public void countsASubRange() {
		// Indices 1 to 4 cover the euro sign and the surrogate pair and leave out a and b.
		assertEquals(3 + 4, Utf8.size("a\u20ac\ud83d\ude00b", 1, 4));
	}

	@Test
	public void refusesANullStringAndBadRanges() {
		assertThrows(IllegalArgumentException.class, () -> Utf8.size(null));
		// These are a negative start, an end before the start, and an end past the length.
		assertThrows(IllegalArgumentException.class, () -> Utf8.size("abc", -1, 2));
		assertThrows(IllegalArgumentException.class, () -> Utf8.size("abc", 2, 1));
		assertThrows(IllegalArgumentException.class, () -> Utf8.size("abc", 0, 4));
	}
}
