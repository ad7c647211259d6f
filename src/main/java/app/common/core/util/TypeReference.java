package app.common.core.util;

import http.reflect.TypeCapture;

/**
 * An anonymous subclass names a generic type at run time: new TypeReference<Map<String, Object>>() {}.getType().
 */
public abstract class TypeReference<T> extends TypeCapture<T> {
}
