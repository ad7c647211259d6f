/*
 * Breaks a title into at most two label lines. Titles of nine characters or fewer come back
 * unchanged and leave ret untouched. Longer titles are split after the ninth character, or after
 * the seventh for ten to twelve characters. A parenthesis at the break moves to the line of its
 * partner text, and long second lines are cut and end in "...". ret[0] receives the number of
 * lines.
 */
package app.map.departure.layout;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TextWrapper {
    public static final int LINE_LIMIT = 9;
    public static final int DOUBLE_LINE_LIMIT = 18;

    /**
     * Rounds to the nearest pixel; for example, 3 at density 1.5 gives 4.5+0.5, which is 5.
     */
    public static int toPixels(float p, float density) {
        return (int) (p * density + 0.5f);
    }

    public static String wrapText(String text, int[] ret) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        int length = text.length();
        if (length <= LINE_LIMIT) {
            return text;
        }
        int split = LINE_LIMIT;
        // For example, an 11-character title gives lines of 7 and 4.
        if (10 <= length && length <= 12) {
            split = 7;
        }
        List<String> pieces = new ArrayList<String>();
        pieces.add(text.substring(0, split));
        pieces.add(text.substring(split));
        String line1 = pieces.get(0);
        String line2 = pieces.get(1);
        StringBuilder sb = new StringBuilder();
        int len = line1.length();
        char end = line1.charAt(len - 1);
        char begin = line2.charAt(0);
        // An opening parenthesis moves down to line two; a closing one moves up to line one.
        if ('(' == end) {
            line1 = line1.substring(0, len - 1);
            line2 = "(" + line2;
        } else if (')' == begin) {
            line1 = line1 + ")";
            line2 = line2.length() > 1 ? line2.substring(1) : "";
        }
        sb.append(line1);
        len = line2.length();
        if (len > 0) {
            sb.append("\n");
            // An 18-character title whose second line is 10 characters starting with "(" and
            // containing ")" is kept whole. A 19-character title with a 9-character second line
            // keeps 8 characters. Any other second line of 9 or more characters keeps 9, and each
            // cut line gets "...".
            if (len >= LINE_LIMIT && (length != 18 || len != 10 || !line2.startsWith("(") || !line2.contains(")"))) {
                if (length == 18 + 1 && len == 8 + 1) {
                    line2 = line2.substring(0, 8);
                } else {
                    line2 = line2.substring(0, 9);
                }
                line2 += "...";
            }
            sb.append(line2);
            ret[0] = 2;
        } else {
            ret[0] = 1;
        }
        return sb.toString();
    }

    /**
     * Empty input gives 0 lines and returns the input itself.
     */
    public static String wrapTextSafe(String text, int[] ret) {
        if (StringUtils.isEmpty(text)) {
            ret[0] = 0;
            return text;
        }
        return wrapText(text, ret);
    }
}
