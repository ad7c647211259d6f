/*
 * Helpers for HTTP headers: a case-insensitive name comparator, reading Content-Length as a
 * number, parsing a "Name: value" line, and grouping a message's headers by name. getHeaderMap
 * uses the comparator so names that differ only in case collect their values under one key.
 */
package app.http.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class HeaderUtils {
    public static final Comparator<String> headerNameComparator =
            new Comparator<String>() {
                @Override
                public int compare(String firstKey, String secondKey) {
                    // Identical references, including two nulls, compare equal. A single null
                    // sorts first. Otherwise case is ignored, so "Content-Type" and "content-type"
                    // compare as 0.
                    return firstKey == secondKey ? 0
                            : firstKey == null ? -1 : secondKey == null ? 1 :
                            String.CASE_INSENSITIVE_ORDER.compare(firstKey,
                                    secondKey);
                }
            };

    /**
     * Obtains the Content-Length header value as a long.
     *
     * @return content length if the Content-Length header was specified,
     * -1 is returned when the content-length is not defined
     */
    public static long getContentLength(HttpMessage message) {
        String contentLengthValue = message.getHeader("Content-Length");
        if (contentLengthValue == null) {
            return -1;
        }
        try {
            // A non-numeric value such as "abc" gives -1, but a parsed negative value such as "-5"
            // is returned as is.
            return Long.parseLong(contentLengthValue);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static Header parseHeader(String headerAsString) {
        int pos = headerAsString.indexOf(':');
        // Rejects a missing colon (pos -1), a colon at the start (pos 0), or a colon as the last
        // character. "X: " passes, because its colon is at 1 of 3, and yields an empty value after
        // trimming.
        if (pos < 1 || pos == headerAsString.length() - 1) {
            throw new IllegalArgumentException("Malformed HTTP header");
        }
        // For "Content-Encoding: gzip" the colon is at 16, giving the name "Content-Encoding" and
        // the value "gzip".
        return new BasicHeader(headerAsString.substring(0, pos).trim(),
                headerAsString.substring(pos + 1).trim());
    }

    public static Map<String, List<String>> getHeaderMap(HttpMessage message) {
        Map<String, List<String>> headerMap =
                new TreeMap<>(headerNameComparator);
        for (Header header : message.getHeaders()) {
            String name = header.getName();
            String value = header.getValue();
            List<String> values;
            if (headerMap.containsKey(name)) {
                values = headerMap.get(name);
            } else {
                values = new ArrayList<>();
            }
            values.add(value);
            headerMap.put(name, values);
        }
        return Collections.unmodifiableMap(headerMap);
    }
}
