/*
 * Tests IndexOfAnyLambda and SubstringLambda by calling invoke directly. indexOfAny builds a
 * lambda from the strings and the case flag, and each test expects a kotlin Pair of index and
 * match length, or null when nothing matches.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.List;

import kotlin.Pair;
import kotlin.ranges.IntRange;

import org.junit.Test;

public class TextLambdasTest {
    private static Object indexOfAny(CharSequence text, int start, boolean ignoreCase, String... strings) {
        return new IndexOfAnyLambda(List.of(strings), ignoreCase).invoke(text, start);
    }

    @Test
    public void indexOfAnyGivesTheIndexAndLengthOfTheFirstListedMatch() {
        // Start 1 skips the "ab" at 0, so the next one, at 5, is found.
        assertEquals(new Pair<>(5, 2), indexOfAny("abcd ab", 1, false, "ab"));
        // Both strings match at 0; the first one listed wins, so the length is 2, not 3.
        assertEquals(new Pair<>(0, 2), indexOfAny("abcd", 0, false, "ab", "abc"));
        assertEquals(new Pair<>(2, 3), indexOfAny("xxABCd", 0, true, "abc"));
        // Any CharSequence works; "x" never matches, so "d" at 3 is found.
        assertEquals(new Pair<>(3, 1), indexOfAny(new StringBuilder("abcd"), 1, false, "x", "d"));
        // A negative start acts as 0.
        assertEquals(new Pair<>(0, 2), indexOfAny("abab", -3, false, "x", "ab"));
    }

    @Test
    public void indexOfAnyGivesNullWithoutMatchAndRejectsNullText() {
        // "cde" runs past the end of "abcd", so nothing matches even though "cd" is there.
        assertNull(indexOfAny("abcd", 0, false, "x", "cde"));
        assertNull(indexOfAny(new StringBuilder("abcd"), 0, true, "E"));
        assertThrows(NullPointerException.class, () -> indexOfAny(null, 0, false, "a"));
    }

    @Test
    public void substringTakesBothEndsOfTheRangeAndRejectsNull() {
        SubstringLambda substring = new SubstringLambda("abcdef");
        // IntRange is inclusive at both ends, so 1..3 takes the characters at 1, 2 and 3.
        assertEquals("bcd", substring.invoke(new IntRange(1, 3)));
        assertThrows(NullPointerException.class, () -> substring.invoke(null));
    }
}
