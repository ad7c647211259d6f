package http.converter;

import app.common.core.util.BeanMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 
 * General JSON related utilities.
 * 
 */
public final class JsonUtils {
	/**
	 * Bytes are decoded with the platform default charset, and the stream is not closed.
	 */
	public static final Object parse(InputStream input) throws IOException, JSONException {
		return parse(new InputStreamReader(input));
	}

	public static final Object parse(Reader input) throws IOException, JSONException {
		return parse(IoUtils.readString(input));
	}

	public static final Object parse(String input) throws JSONException {
		// Only the first JSON value is read; any text after it is not checked.
		return new JSONTokener(input).nextValue();
	}

	public static final String toJson(Object value) throws JSONException {
		// null, JSONObject.NULL and Booleans print as their literal JSON text, for example "null"
		// or "true".
		if (value == null || value == JSONObject.NULL || value instanceof Boolean || value instanceof JSONObject
				|| value instanceof JSONArray) {
			return String.valueOf(value);
		}

		if (value instanceof Collection<?>) {
			return new JSONArray((Collection<?>) value).toString();
		}

		// This covers primitive arrays as well as object arrays.
		if (value.getClass().isArray()) {
			return new JSONArray(value).toString();
		}

		if (value instanceof Map<?, ?>) {
			return new JSONObject((Map<?, ?>) value).toString();
		}

		if (value instanceof Number) {
			String result = value.toString();

			// Strip trailing zeros (and a trailing dot) from plain decimals
			if (0 < result.indexOf('.') && 0 > result.indexOf('e') && 0 > result.indexOf('E')) {
				while (result.endsWith("0")) {
					result = result.substring(0, result.length() - 1);
				}

				if (result.endsWith(".")) {
					result = result.substring(0, result.length() - 1);
				}
			}

			return result;
		}

		if (value instanceof CharSequence) {
			return quote(value.toString());
		}

		// Any other object is turned into a map of its bean properties and written as a JSON
		// object.
		return new JSONObject(BeanMapper.toMap(value, true)).toString();
	}

	/**
	 * 
	 * <p>
	 * Produce a string in double quotes with backslash sequences in all the
	 * right places. A backslash will be inserted within &lt;/, producing &lt;\/,
	 * allowing JSON text to be delivered in HTML. In JSON text, a string cannot
	 * contain a control character or an unescaped quote or backslash.
	 * 
	 * @param string
	 *            A String
	 * @return A String correctly formatted for insertion in a JSON text.
	 */
	public static String quote(String string) {
		if (string == null || string.length() == 0) {
			return "\"\"";
		}

		char b;
		char c = 0;
		String hhhh;
		int i;
		int len = string.length();
		StringBuffer sb = new StringBuffer();
		sb.append('"');
		for (i = 0; i < len; i += 1) {
			// b holds the previous character so that "</" can be written as "<\/".
			b = c;
			c = string.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\');
				sb.append(c);
				break;
			case '/':
				if (b == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ' || (c >= '\u0080' && c < '\u00a0') || (c >= '\u2000' && c < '\u2100')) {
					hhhh = "000" + Integer.toHexString(c);
					sb.append("\\u" + hhhh.substring(hhhh.length() - 4));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
		return sb.toString();
	}
}
