package app.text;

import kt.ranges.ClosedIntRange;

/** The string searches and slices that the text lambdas are built on. */
public final class StringFunctions {

    /**
     * The index of other in text from startIndex, or -1. Each bit of mask leaves an argument at
     * its default: 2 searches from 0, 4 matches case.
     */
    public static int indexOfWithDefaults(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase && text instanceof String) {
            return ((String) text).indexOf(other, startIndex);
        }
        for (int index = Math.max(startIndex, 0); index <= text.length() - other.length(); index++) {
            if (regionMatches(other, 0, text, index, other.length(), ignoreCase)) {
                return index;
            }
        }
        return -1;
    }

    public static boolean stringRegionMatches(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, offset, other, otherOffset, length);
    }

    // False when either region runs out of its text.
    public static boolean regionMatches(CharSequence text, int offset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        if (offset < 0 || otherOffset < 0 || offset > text.length() - length || otherOffset > other.length() - length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char a = text.charAt(offset + i);
            char b = other.charAt(otherOffset + i);
            if (a != b && !(ignoreCase && (Character.toUpperCase(a) == Character.toUpperCase(b)
                    || Character.toLowerCase(a) == Character.toLowerCase(b)))) {
                return false;
            }
        }
        return true;
    }

    // From range.first to range.last, both included.
    public static String substring(CharSequence text, ClosedIntRange range) {
        return text.subSequence(range.first, range.last + 1).toString();
    }
}
