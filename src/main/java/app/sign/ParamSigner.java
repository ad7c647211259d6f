/*
 * Builds signature base strings and URL query strings from parameter maps. Values are turned into
 * strings by toParamEntries or toStringParamEntries. For signing, the pairs are sorted by key
 * through KeyComparator and prefixed with a salt. Query strings go to UrlCodec.buildQuery with the
 * charset field, UTF-8 by default, in the map's iteration order.
 */
package app.sign;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ParamSigner {

    public static String charset = "UTF-8";
    // 构造签名的素材
    public static String buildSignString(Map<String, Object> params, String signSalt) {
        // 获取所有签名参数并按字典排序
        List<ParamEntry> paramPaires = sortedEntries(params);
        // The result is the salt, then each key followed by its trimmed value in ascending key
        // order; e.g. salt "S" and {b=" 2", a=1} give "Sa1b2".
        StringBuilder buffer = new StringBuilder(signSalt);
        for (ParamEntry paramPaire : paramPaires) {
            String name = paramPaire.getKey();
            String value = paramPaire.getValue();
            buffer.append(name).append(value.trim());
        }
        return buffer.toString(); // 构造的签名串
    }

    public static final String SIGN_SALT = "YOUR_SIGN_SALT";

    /**
     * 拿到排好序的签名参数对list
     */
    public static List<ParamEntry> sortedEntries(Map<String, Object> params) {
        List<ParamEntry> paramPairs = toParamEntries(params);
        // String.compareTo orders keys by UTF-16 code unit, so uppercase keys sort before
        // lowercase ones, e.g. "Z" before "a".
        Collections.sort(paramPairs, new KeyComparator()); // 默认自然排序，升序
        return paramPairs;
    }

    public static class KeyComparator implements Comparator<ParamEntry> {

        public KeyComparator() {

        }

        @Override
        public int compare(ParamEntry param1, ParamEntry param2) {
            return param1.getKey().compareTo(param2.getKey());
        }
    }

    public static String toQueryString(Map<String, String> params) {
        // The pairs follow the map's iteration order and are not sorted.
        return UrlCodec.buildQuery(toStringParamEntries(params), charset);
    }

    // 拼接参数时参数值会进行一次urlencode，因此param中不再需要进行urlencode,否则会造成结果不一致
    public static String toObjectQueryString(Map<String, Object> params) {
        return UrlCodec.buildQuery(toParamEntries(params), charset);
    }

    public static List<ParamEntry> toParamEntries(Map<String, Object> params) {
        LinkedList<ParamEntry> paramPairs = new LinkedList<ParamEntry>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {

            Object value = entry.getValue();
            if (!(value instanceof String)) {
                // Non-string values become String.valueOf text, so a null value becomes "null" and
                // 5 becomes "5".
                value = String.valueOf(value);
            }
            paramPairs.add(new ParamEntry(entry.getKey(), (String) value));
        }
        return paramPairs;
    }

    public static List<ParamEntry> toStringParamEntries(Map<String, String> params) {
        LinkedList<ParamEntry> paramPairs = new LinkedList<ParamEntry>();
        for (Map.Entry<String, String> entry : params.entrySet()) {

            Object value = entry.getValue();
            if (!(value instanceof String)) {
                value = String.valueOf(value);
            }
            paramPairs.add(new ParamEntry(entry.getKey(), (String) value));
        }
        return paramPairs;
    }

    /** 以__x_开头的参数key在进行参数签名时需要去除 */
    public static final String IGNORE_PREFIX = "__x_";

    /** 参数签名 */
    public static String buildSignatureBase(Map<String, Object> params) {
        List<ParamEntry> paramPairs = ParamSigner.sortedEntries(params);
        StringBuilder sb = new StringBuilder(SIGN_SALT);
        for (ParamEntry entry : paramPairs) {
            String key = entry.getKey();
            // Unlike buildSignString, this uses the fixed SIGN_SALT, drops keys starting with __x_
            // and does not trim values; e.g. {__x_t=1, a=" 2"} gives SIGN_SALT followed by "a 2".
            if (key.startsWith(IGNORE_PREFIX)){
                continue;
            }
            sb.append(key);
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
}
