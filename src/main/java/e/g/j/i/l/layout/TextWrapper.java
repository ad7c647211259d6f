/*
 * Splits a title into at most two display lines of about nine characters, cuts a long second line
 * to an ellipsis and reports the line count in a one-element out array; also offers a rounding
 * helper.
 */
package e.g.j.i.l.layout;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TextWrapper {
    // constants
    public static final int TWO_LINE_MAX_LENGTH = 18;
    public static final int FIRST_LINE_LENGTH = 9;

    /**
     * 两数相乘后四舍五入取整
     */
    public static int roundProduct(float x, float y) {
        // Adds 0.5 and truncates, so 2.5f*1.5f = 3.75 gives 4; a negative product truncates toward
        // zero, e.g. -1.2 gives 0.
        return (int) ((x * y) + 0.5f);
    }

    /**
     * 换行显示
     * @param result (out) 换行后 result[0] 为行数
     */
    public static String wrapText(final String text, int[] result) {
        // On these two early returns result is not written and keeps the caller's value.
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        
        int textLength = text.length();

        if (textLength <= FIRST_LINE_LENGTH) {
            return text;
        }
        
        int firstLineLength = FIRST_LINE_LENGTH;
        
        // Texts of 10 to 12 characters break after 7, e.g. 11 characters give lines of 7 and 4;
        // from 13 on the break is after 9.
        if (10 <= textLength && textLength <=12) {
            firstLineLength = 7;
        } 

        // split into two parts
        List<String> parts = new ArrayList<String>();

        parts.add(text.substring(0, firstLineLength));
        parts.add(text.substring(firstLineLength));

        String part1 = parts.get(0);
        StringBuilder sb = new StringBuilder();

        int lastCharIndex = part1.length() - 1;
        char lastCharOfPart1 = part1.charAt(lastCharIndex);

        String part2 = parts.get(1);
        String strFirstLine = part1;
        String strSecondLine = "";

        // Keeps parentheses with their content: a '(' ending the first line moves down and a ')'
        // opening the second moves up, so the first line is one character shorter or longer.
        if ('(' == lastCharOfPart1) {
            strFirstLine = part1.substring(0, lastCharIndex);
            strSecondLine = "(" + part2;
        } else if (')' == part2.charAt(0)) {
            strFirstLine = part1 + ")";

            if (part2.length() > 1) {
                strSecondLine = part2.substring(1);
            }
        } else {
            strSecondLine = part2;
        }

        sb.append(strFirstLine);

        int lenSecondLine = strSecondLine.length();

        if (lenSecondLine > 0) {
            sb.append("\n");

            // A second line of 9 or more characters becomes its first 9 plus "...", unless an
            // 18-character text gave a 10-character line that starts with '(' and holds ')'. A
            // 19-character text whose ')' moved up leaves 9 characters, cut to 8 plus "...".
            if (lenSecondLine >= FIRST_LINE_LENGTH && 
                    !(textLength == TWO_LINE_MAX_LENGTH && lenSecondLine == 10 && strSecondLine.startsWith("(") && strSecondLine.contains(")"))) {
                if (textLength == TWO_LINE_MAX_LENGTH + 1 && lenSecondLine == FIRST_LINE_LENGTH) {
                    strSecondLine = strSecondLine.substring(0, FIRST_LINE_LENGTH-1) + "...";
                } else {
                    strSecondLine = strSecondLine.substring(0, FIRST_LINE_LENGTH) + "...";
                }
            }

            sb.append(strSecondLine);

            result[0] = 2;
        } else {
            result[0] = 1;
        }

        return sb.toString();
    }

    /**
     * An empty title, as StringUtils.isEmpty reports it, sets result[0] to 0 and is returned as
     * given rather than as a new empty string.
     */
    public static String wrapTextSafe(String title, int[] result) {
        String titleResult = "";
        if (StringUtils.isEmpty(title)) {
            result[0] = 0;
            titleResult = title;
        } else {
           titleResult = wrapText(title, result);
        }
        return titleResult;
    }

}
