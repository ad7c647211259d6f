/*
 * Static string helpers for full-width to half-width conversion, UTF-8 URL encoding, and emptiness
 * and digit checks.
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public StringUtils() {
    }

    public static String toHalfWidth(String org) {
        char[] cts = org.toCharArray();

        for(int i = 0; i < cts.length; ++i) {
            // Maps the ideographic space U+3000 to an ASCII space, and shifts full-width forms
            // U+FF01 to U+FF5E down by 65248, e.g. U+FF21 becomes 'A' (65313 - 65248 = 65); org
            // must not be null.
            if(cts[i] == 12288) {
                cts[i] = 32;
            } else if(cts[i] > '\uff00' && cts[i] < '\uff5f') {
                cts[i] -= 65248;
            }
        }

        return new String(cts);
    }

    public static String urlEncode(String org) {
        try {
            // URLEncoder uses form encoding, so a space becomes '+' rather than %20.
            return URLEncoder.encode(org, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static boolean isNumeric(String str) {
        // Only ASCII digits pass: "007" is true, while "-1", "1.5", "" and null are false.
        return isEmpty(str)?false:str.matches("^[0-9]*$");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
