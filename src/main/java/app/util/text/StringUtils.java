/*
 * Small static string helpers: concatenation of two or three parts and a StringBuilder seeded with
 * an initial string. One more helper appends an XmlPullParser position description and a suffix to
 * a buffer, then returns the whole buffer as text, earlier contents included.
 */
package app.util.text;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static String concatThree(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder buffer, String suffix) {
        buffer.append(parser.getPositionDescription());
        buffer.append(suffix);
        return buffer.toString();
    }

    public static StringBuilder newStringBuilder(String initial) {
        return new StringBuilder().append(initial);
    }
}
