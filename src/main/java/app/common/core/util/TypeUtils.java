/*
 * Reads a callback's reply type from the generic declarations on its class chain.
 */
package app.common.core.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the reply type that a callback object declares.
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * The type argument of the first generic interface or superclass of the callback's class (or
     * of its superclasses), e.g. Foo for new HttpCallback<Foo>() {}; Object when none is declared.
     */
    public static Type getCallbackType(Object callback) {
        for (Class<?> cls = callback.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            // At each level, interfaces are checked before the superclass, and the first
            // parameterized one wins, whatever it is. For example, class A extends B<String>
            // implements Runnable gives String, since Runnable has no type argument.
            for (Type type : cls.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            Type superclass = cls.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                return ((ParameterizedType) superclass).getActualTypeArguments()[0];
            }
        }
        // Reached when no level declares a parameterized type, as with a raw callback class.
        return Object.class;
    }
}
