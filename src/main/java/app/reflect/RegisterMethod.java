/*
 * Class-level annotation kept in class files, carrying a methodReg string and method modifiers
 * that default to public static (PUBLIC 1 | STATIC 8 = 9).
 */
package app.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
// 该注解只能标注在类上
public @interface RegisterMethod {
    String methodReg();
    // 方法修饰符，默认 public static
    int methodModifiers() default AccessFlags.PUBLIC | AccessFlags.STATIC;
}
