package http.converter;

import http.reflect.TypeCapture;

import java.lang.reflect.Type;

/**
 * 
 * 
 * Base class for {@link RequestConverter} implementations that carries the
 * converted type.
 * 
 */
public abstract class AbstractRequestConverter<T> extends TypeCapture<T> implements RequestConverter<T> {
    public AbstractRequestConverter() {
        super();
    }

    /**
     * Unlike the response side, only the type is carried; there are no options.
     */
    public AbstractRequestConverter(Type type) {
        super(type);
    }
}
