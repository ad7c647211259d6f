/*
 * Annotation for types, kept at runtime, carrying an optional name that is empty by default.
 */
package app.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NamedTag {

    // Name
    String name() default "";
}
