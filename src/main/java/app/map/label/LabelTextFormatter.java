/*
 * Wraps label text for the map labels. Text of up to nine characters stays on one line; longer
 * text breaks after the seventh or ninth character and keeps brackets with their content. A long
 * second line is cut and given an ellipsis, and lines[0] reports the resulting line count to the
 * caller.
 */
package app.map.label;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelTextFormatter {

    public static final int MAX_SINGLE_LINE = 9;
    public static final int MAX_TWO_LINE = 18;

    /**
     * Rounds by adding 0.5 before truncating, so 2.5 × 1.5 = 3.75 gives 4; for negative products
     * the truncation goes toward zero after the shift.
     */
    public static int multiplyRound(float f1, float f2) {
        return (int) (f1 * f2 + 0.5f);
    }

    public static String wrapLabel(String str, int[] lines) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }

        final int length = str.length();
        if (length <= MAX_SINGLE_LINE) {
            return str;
        }
        int idx;
        // For 11 characters, breaking after seven gives lines of 7 and 4; texts of 13 or more
        // characters break after nine.
        if (10 <= length && length <= 12) {// 10到12个字符时在第7个字符后断行
            idx = 7;
        } else {
            idx = MAX_SINGLE_LINE;
        }
        List<String> strings = new ArrayList<>();
        strings.add(str.substring(0, idx));
        strings.add(str.substring(idx));
        String firstLine = strings.get(0);
        StringBuilder sb = new StringBuilder();
        char lastC = firstLine.charAt(firstLine.length() - 1);
        String line = strings.get(1);
        // A trailing "(" moves down to start the second line, and a leading ")" moves up to end
        // the first line.
        if ('(' == lastC) {
            firstLine = firstLine.substring(0, firstLine.length() - 1);
            line = "(" + line;
        } else if (')' == line.charAt(0)) {
            firstLine += ")";
            line = line.length() > 1 ? line.substring(1) : "";
        }
        sb.append(firstLine);
        final int remainLength = line.length();
        if (remainLength > 0) {
            sb.append("\n");
            // A second line of nine or more characters is cut and given "...": 20 characters split
            // 9 + 11, and the second line becomes its first nine characters plus "...". The
            // exception keeps an 18-character label whose second line is a complete 10-character
            // bracket group, formed after the first line gave up its "(".
            if (remainLength >= MAX_SINGLE_LINE
                    && !(length == MAX_TWO_LINE
                    && remainLength == (MAX_SINGLE_LINE + 1)
                    && line.startsWith("(")
                    && line.contains(")"))) { // 第二行过长时截断并加省略号
                // Only eight characters are kept for a 19-character text whose tenth character ")"
                // moved to the first line, leaving a second line of nine.
                if (length == (MAX_TWO_LINE + 1)
                        && remainLength == MAX_SINGLE_LINE) {
                    line = line.substring(0, 8);
                } else {
                    line = line.substring(0, 9);
                }
                line += "...";
            }
            sb.append(line);
            // lines is written only here and in the else branch; text of nine or fewer characters
            // returns earlier without touching it.
            lines[0] = 2;
        } else {
            lines[0] = 1;
        }

        return sb.toString();
    }

    /**
     * Text that StringUtils.isEmpty accepts is returned as given, with lines set to 0; any other
     * text goes through wrapLabel.
     */
    public static String formatLabel(String text, int[] lines) {
        String result;
        if (StringUtils.isEmpty(text)) {
            lines[0] = 0;
            result = text;
        } else {
            result = wrapLabel(text, lines);
        }
        return result;
    }


}
