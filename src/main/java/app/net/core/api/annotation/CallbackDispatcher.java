/*
 * A method or parameter annotation kept at run time, so reflection can read its thread choice.
 */
package app.net.core.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The thread the callback runs on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface CallbackDispatcher {
    // Left out, MAIN applies.
    ThreadMode value() default ThreadMode.MAIN;
}
