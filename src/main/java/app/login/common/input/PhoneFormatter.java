/*
 * String helpers for phone input: a digit check, space removal, masking of the middle characters,
 * and insertion of spaces wherever the configured or given format rule has them.
 */
package app.login.common.input;

import androidx.annotation.NonNull;

import android.text.TextUtils;

import passport.login.api.model.response.CountryListResponse;
import app.citylist.AppConfig;
import app.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneFormatter {

    public static boolean isDigits(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * Keeps at most three characters at each end and stars the rest. "13812345678" keeps "138" and
     * "678" and gives "138*****678". "abc" keeps one leading and two trailing characters and stays
     * unchanged, as does any text shorter than 2.
     */
    public static String maskMiddle(String text) {
        String result = text;
        if (TextUtils.isEmpty(text) || text.length() < 2) {
            return result;
        }

        int numLimit = 3;
        int originCount = text.length() / 2;
        int countOfPrePart = originCount > numLimit ? numLimit : originCount;
        int countOfEndPart = text.length() - originCount > numLimit ? numLimit : text.length() - originCount;
        String prePart = text.substring(0, countOfPrePart);
        String endPart = text.substring(text.length() - countOfEndPart, text.length());
        int midPartCount = text.length() - prePart.length() - endPart.length();

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(prePart);
        for (int j = 0; j < midPartCount; j++) {
            stringBuffer.append("*");
        }
        stringBuffer.append(endPart);
        result = stringBuffer.toString();

        return result;
    }

    public static String removeSpaces(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Removes only plain space characters, not tabs or other whitespace.
        return text.replaceAll(" ", "");
    }

    public static String formatWithConfig(String text) {
        return applyFormat(text, AppConfig.getInstance().getFormatRule());
    }

    /**
     * Only the spaces in rule.format matter. While walking the space-free text, when the format
     * has a space at index j, a space is written before the character and j skips two slots. With
     * a space at index 3, "1234567" becomes "123 4567". Characters past the end of the format are
     * appended unchanged.
     */
    public static String applyFormat(@NonNull String originText,
                                     CountryListResponse.FormatRule rule) {
        if (TextUtils.isEmpty(originText) || rule == null) {
            return originText;
        }
        String format = rule.format;
        if (StringUtils.isEmpty(format)) {
            return originText;
        }
        String pure = removeSpaces(originText);
        StringBuffer result = new StringBuffer();
        char[] chars = pure.toCharArray();
        int j = 0;
        for (char c : chars) {
            if (j < format.length() && format.charAt(j) == ' ') {
                result.append(' ');
                result.append(c);
                j++;
            } else {
                result.append(c);
            }
            j++;
        }

        return result.toString();
    }
}
