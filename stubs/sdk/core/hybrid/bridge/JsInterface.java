// Stand-in for the hybrid web-view SDK (not served): marks a module method that the page may call,
// under each of the given names.
package sdk.core.hybrid.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsInterface {
    String[] value();
}
