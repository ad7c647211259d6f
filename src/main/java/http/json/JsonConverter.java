/*
 * Turns an HTTP reply body into an object of a chosen type: the constructor hands that type to the
 * base converter, and read decodes the UTF-8 stream against whatever getType reports. Gson's parse
 * failures are rethrown as IOException, so callers handle bad JSON the same way as a failed read.
 */
package http.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import http.converter.AbstractResponseConverter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Reads a JSON reply into a bean of the given type with gson. A reply that is not JSON of that
 * shape is an IOException.
 */
public class JsonConverter<T> extends AbstractResponseConverter<T> {
    /**
     * One Gson instance is shared by every converter; Gson holds no per-call state, so concurrent
     * reads can share it.
     */
    private static final Gson GSON = new Gson();

    public JsonConverter(Type type) {
        super(type);
    }

    @Override
    public T read(InputStream in) throws IOException {
        try {
            // The stream is wrapped but never closed here, so the caller still owns in and must
            // close it.
            return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), getType());
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }
}
