/*
 * Reads fields out of JSON text by plain string search, without building a tree, and prepares
 * outgoing records as quoted strings, fixed-decimal numbers, gzip, sealed bytes and Base64.
 * getField and splitArray both use matchEnd to cut a whole array or object out of the text.
 * getField takes the first place the key occurs, at any depth.
 */
package app.gps;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * The small JSON reader and writer of the engine's records. Keys are passed with their quotes,
 * e.g. "\"mcc\"".
 */
public class JsonUtil2 {

    /**
     * The value after the key: an array or object with its brackets, a string without its quotes,
     * or the raw text of a number. Throws when the key is missing.
     */
    public static String getField(String json, String key) {
        int k = json.indexOf(key);
        if (k < 0) {
            throw new IllegalArgumentException("no " + key);
        }
        // The value starts after the first colon past the key; for {"mcc": 460}, i lands on the 4.
        int i = json.indexOf(':', k + key.length()) + 1;
        while (i < json.length() && Character.isWhitespace(json.charAt(i))) {
            i++;
        }
        char c = json.charAt(i);
        if (c == '[' || c == '{') {
            return json.substring(i, matchEnd(json, i) + 1);
        }
        // String values are cut at the next quote, and escapes are left as they are.
        if (c == '"') {
            return json.substring(i + 1, json.indexOf('"', i + 1));
        }
        int end = i;
        // Other values run up to the next comma or closing bracket and are trimmed.
        while (end < json.length() && ",}]".indexOf(json.charAt(end)) < 0) {
            end++;
        }
        return json.substring(i, end).trim();
    }

    /**
     * Gives the same result as getField, as extractRaw and extractString do.
     */
    public static String getValue(String json, String key) {
        return getField(json, key);
    }

    public static String extractRaw(String json, String key) {
        return getField(json, key);
    }

    public static String extractString(String json, String key) {
        return getField(json, key);
    }

    /**
     * The top-level elements of an array, each as its own text.
     */
    public static List<String> splitArray(String array) {
        List<String> items = new ArrayList<>();
        // Without a '[', indexOf gives -1, so i is 0 and the loop ends at once with an empty list.
        int i = array.indexOf('[') + 1;
        while (i > 0 && i < array.length()) {
            char c = array.charAt(i);
            if (c == '{' || c == '[') {
                int end = matchEnd(array, i);
                items.add(array.substring(i, end + 1));
                i = end + 1;
            } else if (c == ']') {
                break;
            } else {
                // Scalars, commas and whitespace are stepped over, so [1,2] yields no elements.
                i++;
            }
        }
        return items;
    }

    /**
     * Returns the index of the bracket that closes the one at start, counting both bracket kinds
     * and skipping those inside strings; it throws when the depth never returns to zero.
     */
    private static int matchEnd(String s, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' && s.charAt(i - 1) != '\\') {
                inString = !inString;
            } else if (!inString && (c == '[' || c == '{')) {
                depth++;
            } else if (!inString && (c == ']' || c == '}') && --depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("unbalanced " + s);
    }

    public static String quote(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; a"b becomes "a\"b".
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static String formatDouble(double value, int digits) {
        // Locale.US keeps a dot as the decimal mark; formatDouble(1.23456, 3) gives 1.235.
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    /**
     * Gzip of the bytes.
     */
    public static byte[] compress(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            // close writes the gzip trailer, so the bytes are read only after it; an IOException
            // is logged and the method returns null.
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.logException(e);
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, boolean base64) {
        return PayloadCipher.seal(data, base64);
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
