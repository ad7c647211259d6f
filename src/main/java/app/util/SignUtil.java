/*
 * Builds request signatures: keys are sorted, each key is followed by its value, the whole string
 * sits between two copies of the salt constant, and it is hashed with SHA-1 into lowercase hex.
 * signParams and signObjectParams differ only in value type; a null value appends the text "null".
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class SignUtil {
    public static final String PARAM_PREFIX = "__x_";
    public static final String SALT = "SIGN_SALT_PLACEHOLDER";

    public static String sha1Hex(String content) throws NoSuchAlgorithmException {
        // Null or empty input returns "" without hashing.
        if (content == null || content.length() == 0) {
            return "";
        }
        MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");
        // getBytes() uses the platform default charset, so non-ASCII content is hashed in that
        // encoding.
        messagedigest.update(content.getBytes());
        return bytesToHex(messagedigest.digest());
    }

    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking turns a signed byte such as -1 into 255 ("ff"). A value like 0x0a gives "a"
            // and gets a leading zero, so every byte yields two characters.
            String stmp = Integer.toHexString(bytes[n] & 0xff);
            result = result + ((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return result;
    }

    // Signs the sorted key/value pairs, skipping keys with the "__x_" prefix, wrapped in the salt.
    public static String signParams(Map<String, String> mapParams) {
        ArrayList<String> keyList = new ArrayList<String>(mapParams.keySet());
        Object[] array = keyList.toArray();
        // Sorting uses String natural order, which is case-sensitive ("B" before "a"). For
        // example, {b:2, a:1} hashes salt + "a1b2" + salt.
        Arrays.sort(array);
        StringBuilder sb = new StringBuilder(SALT);
        for (int i = 0; i < array.length; i++) {
            String key = (String) array[i];
            // This literal equals PARAM_PREFIX.
            if (key.startsWith("__x_")) {
                continue;
            }
            String val = mapParams.get(key);
            sb.append(key);
            sb.append(val);
        }
        sb.append(SALT);
        try {
            return sha1Hex(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String signObjectParams(Map<String, Object> mapParams) {
        ArrayList<String> keyList = new ArrayList<>(mapParams.keySet());
        Object[] array = keyList.toArray();
        Arrays.sort(array);
        StringBuilder sb = new StringBuilder(SALT);
        for (int i = 0; i < array.length; i++) {
            String key = (String) array[i];
            // Object values are appended through their toString form.
            if (key.startsWith("__x_")) {
                continue;
            }
            Object val = mapParams.get(key);
            sb.append(key);
            sb.append(val);
        }
        sb.append(SALT);
        try {
            return sha1Hex(sb.toString());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
