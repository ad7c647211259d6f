/*
 * A type or method annotation kept at run time, so reflection can read its converter class.
 */
package app.net.core.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The RequestConverter that writes the call's body fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Serializer {
    // The type is unbounded, so any class compiles.
    Class<?> value();
}
