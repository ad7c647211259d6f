/*
 * A type or method annotation kept at run time, so reflection can read the TlsConfig class it
 * names.
 */
package app.net.core.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The TlsConfig (no-argument constructor) whose socket factory, trust manager and host name verifier the calls use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SSL {
    // Bounded to TlsConfig subclasses; it names one class, not an array.
    Class<? extends http.tls.TlsConfig> value();
}
