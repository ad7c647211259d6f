/*
 * Colors regular-expression matches inside text and trims a trailing city suffix. highlight and
 * highlightAll compile each pattern and put a foreground-color span over every match in a
 * SpannableString. stripCitySuffix compares the last character of a city name with a localized
 * suffix string.
 */
package e.u.a.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.sdk.address.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    public static SpannableString highlight(int color, String text, String pattern) {
        SpannableString spannableString = new SpannableString(text);
        // pattern is a regular expression, not literal text, so characters such as . or ( must be
        // escaped to match themselves.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(spannableString);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Exclusive at both ends, so text inserted at the edge of a match does not take the
            // color.
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString highlightAll(int color, String text, String... patterns) {
        SpannableString spannableString = new SpannableString(text);

        // Each pattern is matched against the same text on its own, so overlapping matches only
        // stack spans of the same color.
        for (int b = 0; b < patterns.length; b++) {
            Pattern p = Pattern.compile(patterns[b]);
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static String stripCitySuffix(Context context, CharSequence cityText) {
        if (!TextUtils.isEmpty(cityText)) {
            // Only the last character is taken, so the suffix resource can match only if it is
            // exactly one character long.
            CharSequence citySuffix = cityText.subSequence(cityText.length() - 1, cityText.length());
            // Stripping also needs more than two characters. A three-character name ending in the
            // suffix loses that suffix, but a two-character name stays whole.
            if (context.getResources().getString(R.string.poi_one_address_city).equals(citySuffix) && cityText.length() > 2) {
                cityText = cityText.subSequence(0, cityText.length() - 1);
            }
            return cityText.toString();
        }
        // Null or empty input gives an empty string, never null.
        return "";
    }
}
