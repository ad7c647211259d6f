/*
 * A type or method annotation kept at run time, so reflection can read its path string.
 */
package app.net.core.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Same as Path: a path appended to the base URL.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Url {
    // No default, so every use must give a path.
    String value();
}
