/*
 * URL-encodes and decodes strings with java.net URLEncoder and URLDecoder, and joins parameter
 * pairs into a query string. A null charset falls back to ISO-8859-1, and an unsupported charset
 * name is rethrown as IllegalArgumentException.
 */
package app.sign;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class UrlCodec {

    public static final String DEFAULT_CHARSET = "ISO-8859-1";

    public static final String PARAM_SEPARATOR = "&";

    public static final String KEY_VALUE_SEPARATOR = "=";

    public static String decode(final String content, final String charset) {
        try {
            return URLDecoder.decode(content, (charset != null) ? charset : DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 将参数转换为key=value以&连接的字符串，对key和value进行urlencode
     *
     * @param parameters param key-value pairs
     * @param charset charset to encode
     */
    public static String buildQuery(final List<ParamEntry> parameters, final String charset) {

        final StringBuilder result = new StringBuilder();
        for (final ParamEntry parameter : parameters) {
            final String encodedName = encode(parameter.getKey(), charset);
            final String value = parameter.getValue();
            // A null value becomes an empty value while its key stays, and separators go only
            // between pairs. For example, [("a b","1"), ("c", null)] gives "a+b=1&c=", since
            // URLEncoder writes spaces as +. An empty list gives "".
            final String encodedValue = value != null ? encode(value, charset) : "";
            if (result.length() > 0) {
                result.append(PARAM_SEPARATOR);
            }
            result.append(encodedName);
            result.append(KEY_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    public static String encode(final String content, final String charset) {
        try {
            return URLEncoder.encode(content, (charset != null) ? charset : DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
