package http.converter;

import http.reflect.TypeCapture;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

/**
 * 
 * Base class for {@link ResponseConverter} implementations that carries the
 * converted type.
 * 
 */
public abstract class AbstractResponseConverter<T> extends TypeCapture<T> implements ResponseConverter<T> {
    /**
     * 
     * Unmodifiable options of this converter; empty unless given.
     * 
     */
    public final Map<String, String> options;

    /**
     * With no options given, the map stays empty and no type is passed to TypeCapture here.
     */
    public AbstractResponseConverter() {
        this.options = Collections.emptyMap();
    }

    public AbstractResponseConverter(Type type) {
        this(type, Collections.<String, String>emptyMap());
    }

    /**
     * The options map is wrapped, not copied, so later changes to the caller's map show through. A
     * null map throws.
     */
    public AbstractResponseConverter(Type type, Map<String, String> options) {
        super(type);

        this.options = Collections.unmodifiableMap(options);
    }
}
