/*
 * Delegates each call to a fresh FormUrlEncodedSerializer, so no state carries over from one
 * request to the next.
 */
package http.codec;

import app.net.request.FormUrlEncodedSerializer;
import http.converter.AbstractRequestConverter;

import java.io.InputStream;

/**
 * Writes the call's body fields as name=value pairs, as a query string is written.
 */
public class QuerySerializer extends AbstractRequestConverter<Object> {
    @Override
    public InputStream serialize(Object input) {
        return new FormUrlEncodedSerializer().serialize(input);
    }
}
