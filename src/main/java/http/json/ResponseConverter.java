/*
 * Adds no behaviour: it passes the type straight to JsonConverter.
 */
package http.json;

import java.lang.reflect.Type;

/**
 * The JSON bean reader under the name the report interfaces give it.
 */
public class ResponseConverter<T> extends JsonConverter<T> {
    public ResponseConverter(Type type) {
        super(type);
    }
}
