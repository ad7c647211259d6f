/*
 * Second member-less marker for methods and constructors, likewise stored in class files only, not
 * readable by reflection at run time.
 */
package app.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodMarkerTwo {

}
