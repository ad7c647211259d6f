// Stand-in for the DRouter @Service annotation (outside code, not served); app.router.ServiceRouter reads it.
package com.didi.drouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Service {
    Class<?>[] function();

    int priority() default 0;

    int cache() default 0;
}
