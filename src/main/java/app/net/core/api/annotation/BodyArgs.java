/*
 * A parameter annotation kept at run time, so reflection can read its name from the method.
 */
package app.net.core.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An argument sent in the request body; with an empty name a map or bean gives one field per entry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface BodyArgs {
    // No default, so every use must give a string.
    String value();
}
