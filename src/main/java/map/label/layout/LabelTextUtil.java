/*
 * Formats map label and title text into at most two lines, joined by a newline, and cuts long
 * tails with "...". splitLabel picks a break point from the length and moves a bracket across the
 * break so it stays with the text it encloses. splitLabelSafe wraps splitLabel and also sets the
 * line count for empty input. wrapTitle works on its own and breaks only when the first fifteen
 * characters hold no space.
 */
package map.label.layout;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelTextUtil {

    /**
     * The same values, 9 and 18, appear as literals in splitLabel rather than through these
     * constants.
     */
    public static final int LINE_LIMIT = 9;
    public static final int DOUBLE_LINE_LIMIT = 18;

    /**
     * Rounds by adding 0.5 and truncating toward zero: 3 × 1.5 gives the sum 5.0 and returns 5,
     * while 2 × 1.2 gives 2.9 and returns 2.
     */
    public static int roundedProduct(float multiplicand, float multiplier) {
        return (int) (multiplicand * multiplier + 0.5f);
    }

    /**
     * Splits a label into at most two lines; a too long second line is cut and ends with "...".
     * lineOut[0] receives the number of lines.
     */
    public static String splitLabel(String label, int[] lineOut) {
        String firstLine;
        String secondLine = "";
        if (StringUtils.isEmpty(label)) {
            return "";
        }
        // Labels of 9 characters or fewer come back unchanged and leave lineOut untouched, as the
        // empty case above does; only longer labels write lineOut.
        int n = label.length();
        if (n <= 9) {
            return label;
        }
        // Lengths 10 to 12 break after 7 characters, so 11 gives 7 and 4; longer labels break
        // after 9, so 15 gives 9 and 6.
        int splitIndex = ((10 > n || n > 12) ? 9 : 7);
        List<String> splitList = new ArrayList<>();
        splitList.add(label.substring(0, splitIndex));
        splitList.add(label.substring(splitIndex));
        firstLine = splitList.get(0);
        StringBuilder stringBuilder = new StringBuilder();
        int position = firstLine.length() - 1;
        char firstChar = firstLine.charAt(position);
        String secondRemaining = splitList.get(1);
        // keep brackets together with the text they enclose
        if ('(' == firstChar) {
            firstLine = firstLine.substring(0, position);
            secondLine = "(" + secondRemaining;
        } else if (')' == secondRemaining.charAt(0)) {
            firstLine = firstLine + ")";
            if (secondRemaining.length() > 1) {
                secondLine = secondRemaining.substring(1);
            }
        } else {
            secondLine = secondRemaining;
        }
        stringBuilder.append(firstLine);
        int secondLineLength = secondLine.length();
        if (secondLineLength > 0) {
            stringBuilder.append("\n");
            // The tail is cut once it reaches 9 characters, except for an 18-character label whose
            // break moved "(" down, giving a 10-character tail that holds ")", which is kept
            // whole.
            boolean needEllipsis = secondLineLength >= 9
                    && !(n == 18 && secondLineLength == 10 && secondLine.startsWith("(") && secondLine.contains(")"));
            if (!needEllipsis) {
                stringBuilder.append(secondLine);
            } else {
                // A 19-character label whose ")" moved up leaves a 9-character tail, which keeps 8
                // characters before "..."; every other cut keeps 9, so a 20-character label keeps
                // 9 of its 11.
                stringBuilder.append(n == 19 && secondLineLength == 9 ? secondLine.substring(0, 8) : secondLine.substring(0, 9));
                stringBuilder.append("...");
            }
            lineOut[0] = 2;
        } else {
            lineOut[0] = 1;
        }
        return stringBuilder.toString();
    }

    /**
     * Wraps a title after 14 or 15 characters; a second element "y" marks a wrapped result.
     */
    public static String[] wrapTitle(String text) {
        // Returns null, not an array, for null or empty text.
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        int length = text.length();
        if (length <= 15) {
            return new String[]{text};
        }
        // A space anywhere in the first 15 characters leaves the title unwrapped, so only titles
        // of 16 or more characters with no space in that prefix reach the checks below.
        if (text.substring(0, 15).contains(" ")) {
            return new String[]{text};
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A "(" at index 14 causes a break before it, so a 20-character title gives 14 characters,
        // a newline, and then the 6 characters from the bracket on.
        if (text.substring(14, 15).contains("(")) {
            stringBuilder.append(text.substring(0, 14));
            stringBuilder.append("\n");
            String secondPart = text.substring(14);
            // A tail of more than 15 characters keeps its first 13 and adds "...", so the second
            // line is at most 16 characters.
            if (secondPart.length() > 15) {
                stringBuilder.append(secondPart, 0, 13);
                stringBuilder.append("...");
                return new String[]{stringBuilder.toString(), "y"};
            }
            stringBuilder.append(secondPart);
            return new String[]{stringBuilder.toString(), "y"};
        }
        // Index 14 is already known to hold no space, so this only tests index 15; with no space
        // there the break follows 15 characters, and 31 characters give 15, then 13 and "...".
        if (!text.substring(14, 16).contains(" ")) {
            stringBuilder.append(text.substring(0, 15));
            stringBuilder.append("\n");
            String secondPart = text.substring(15);
            if (secondPart.length() > 15) {
                stringBuilder.append(secondPart, 0, 13);
                stringBuilder.append("...");
                return new String[]{stringBuilder.toString(), "y"};
            }
            stringBuilder.append(secondPart);
            return new String[]{stringBuilder.toString(), "y"};
        }
        // Reached only when index 15 is a space, and the whole title then stays on one line.
        stringBuilder.append(text);
        return new String[]{stringBuilder.toString()};
    }

    /**
     * Unlike splitLabel, this writes 0 to lineOut for null or empty input and returns the input
     * itself, so null stays null.
     */
    public static String splitLabelSafe(String label, int[] lineOut) {
        if (StringUtils.isEmpty(label)) {
            lineOut[0] = 0;
            return label;
        }
        return splitLabel(label, lineOut);
    }
}
