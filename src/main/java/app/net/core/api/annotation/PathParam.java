/*
 * A parameter annotation kept at run time, so reflection can read its name.
 */
package app.net.core.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An argument that replaces the {name} placeholder of the path.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface PathParam {
    // No default, so every use must name a placeholder.
    String value();
}
