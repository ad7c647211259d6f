/*
 * Annotates a class that ServiceLoader offers for the listed interfaces, optionally under an
 * alias. It is retained at run time so that it can be read by reflection.
 */
package app.framework.service.loader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that ServiceLoader hands out for the given interfaces. The class is also listed
 * in the provider table (lib/base/core/service/providers.txt) and has a no-argument constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
    /**
     * The interfaces this class is handed out for.
     */
    Class<?>[] value();

    /**
     * The name that ServiceLoader.load(Class, String) asks for.
     */
    String alias() default "";
}
