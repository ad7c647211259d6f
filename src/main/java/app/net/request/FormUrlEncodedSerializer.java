/*
 * Serializes a map, or a bean's properties, into an application/x-www-form-urlencoded byte stream.
 * Keys and values are URL-encoded as UTF-8, and collections and arrays expand into one pair per
 * element.
 */
package app.net.request;

import http.converter.AbstractRequestConverter;
import app.common.core.util.BeanMapper;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class FormUrlEncodedSerializer extends AbstractRequestConverter<Object> {

    @Override
    public InputStream serialize(Object filterData) {
        try {
            StringBuilder builder = new StringBuilder();
            Map params;
            if(filterData instanceof Map) {
                // A map is used as given and read in its own iteration order. Other objects are
                // flattened to a map by BeanMapper.
                params = (Map) filterData;
            } else {
                params = BeanMapper.toMap(filterData, true);
            }
            for (Iterator<?> iterator = params.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // An entry whose key or value is null writes no pair.
                if(entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // URLEncoder turns spaces into '+' and escapes reserved characters, so "a b&c"
                // becomes "a+b%26c".
                String key = URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8");

                // Collections and arrays are sent as repeated key=value pairs.
                Object valueObj = entry.getValue();
                if (valueObj instanceof Collection || valueObj.getClass().isArray()) {
                    if (valueObj instanceof Collection) {
                        // Collections are converted to arrays so that both can be read through
                        // java.lang.reflect.Array, including primitive arrays.
                        valueObj = ((Collection) valueObj).toArray();
                    }
                    int size = Array.getLength(valueObj);
                    if (size > 0) {
                        builder.append(key);
                        builder.append('=');
                        // Example: key tags with value ["x","y"] gives tags=x&tags=y. An empty
                        // collection or array writes no pair.
                        builder.append(URLEncoder.encode(String.valueOf(Array.get(valueObj,0)), "UTF-8"));
                        for (int i = 1; i < size; i++) {
                            builder.append('&');
                            builder.append(key);
                            builder.append('=');
                            builder.append(URLEncoder.encode(String.valueOf(Array.get(valueObj,i)), "UTF-8"));
                        }
                    }
                } else {
                    builder.append(key);
                    builder.append("=");
                    String value = URLEncoder.encode(String.valueOf(valueObj), "UTF-8");
                    builder.append(value);
                }

                // '&' is added only while the iterator has more entries.
                if(iterator.hasNext()) {
                    builder.append("&");
                }
            }
            // After URLEncoder, the text contains only ASCII characters.
            return new ByteArrayInputStream(builder.toString().getBytes());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this path exists only to
            // satisfy the checked exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
