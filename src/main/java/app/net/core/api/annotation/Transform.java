/*
 * A type or method annotation kept at run time, so reflection can read the interceptor classes it
 * names.
 */
package app.net.core.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Interceptors (each with a no-argument constructor) that every call of the interface or method goes through, in order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Transform {
    // Only Interceptor subclasses compile here, and an empty array is allowed.
    Class<? extends app.common.core.api.Interceptor>[] value();
}
