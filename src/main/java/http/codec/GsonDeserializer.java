/*
 * Adds nothing to JsonConverter; the target type goes straight to its constructor.
 */
package http.codec;

import http.json.JsonConverter;

import java.lang.reflect.Type;

/**
 * The JSON bean reader under the name the address, route and recommend interfaces give it.
 */
public class GsonDeserializer<T> extends JsonConverter<T> {
    public GsonDeserializer(Type type) {
        super(type);
    }
}
