/*
 * A method annotation kept at run time, so reflection can read its header lines and content type.
 */
package app.net.core.http.client.request.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The call is an HTTP PATCH with a body; headers are "Name: value" lines.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Patch {
    // Empty by default, which adds no headers.
    String[] headers() default {};

    // The empty string unless set where used.
    String contentType() default "";
}
