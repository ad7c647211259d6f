/*
 * A class annotation kept at run time, so reflection can read the type it names.
 */
package app.net.core.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The type that the annotated class provides an implementation of.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Provides {
    /**
     * The compiler does not check that the annotated class implements this type.
     */
    Class<?> value();
}
