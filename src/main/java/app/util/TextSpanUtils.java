/*
 * Turns brace-marked server text into display text. highlight builds a styled copy with the
 * brace-delimited runs colored, while format only strips the braces for plain display. Neither
 * keeps state.
 */
package app.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Card text from the server: the parts between braces are the highlighted ones.
 */
public class TextSpanUtils {

    /** The text with its braces removed and their parts in color (a "#RRGGBB" string). */
    public static CharSequence highlight(String text, String color) {
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string,
        // before any text is processed.
        int c = Color.parseColor(color);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // A '{' records where the colored run will start in the output and is itself dropped.
            // A second '{' before a '}' just moves that start.
            if (ch == '{') {
                start = sb.length();
            } else if (ch == '}' && start >= 0) {
                // Only a '}' after an open '{' closes a run; a stray '}' falls to the append
                // branch and stays visible. For "a{bc}d" the output is "abcd" and the span covers
                // indexes 1 to 3, over "bc".
                sb.setSpan(new ForegroundColorSpan(c), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = -1;
            } else {
                sb.append(ch);
            }
        }
        // A '{' that is never closed leaves start set, so its text is kept but not colored.
        return sb;
    }

    /** The text with its braces removed; null gives "". */
    public static CharSequence format(String text) {
        return text == null ? "" : text.replace("{", "").replace("}", "");
    }
}
