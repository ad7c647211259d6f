/*
 * Chooses how to read the reply stream from the Type given at construction, testing void, String
 * and byte[] in that order. Anything else is read as JSON.
 */
package app.net.request;

import http.converter.AbstractResponseConverter;
import http.converter.ByteArrayConverter;
import http.converter.StringConverter;
import http.json.JsonConverter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * Reads a reply by the type the call asks for: nothing for void, the text for String, the bytes
 * for byte[], else a JSON bean.
 */
public class DefaultResponseConverter extends AbstractResponseConverter<Object> {

    public DefaultResponseConverter(Type type) {
        super(type);
    }

    @Override
    public Object read(InputStream in) throws IOException {
        Type type = getType();
        // A null type is handled like void: the stream is left unread and null is returned.
        if (type == null || void.class.equals(type) || Void.class.equals(type)) {
            return null;
        }
        if (String.class.equals(type)) {
            return new StringConverter().read(in);
        }
        if (byte[].class.equals(type)) {
            return new ByteArrayConverter().read(in);
        }
        // Every other type, including generic and collection types, goes to the JSON reader with
        // the full Type.
        return new JsonConverter<>(type).read(in);
    }
}
