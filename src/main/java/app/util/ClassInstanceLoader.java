package app.util;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Load instance by class qualified name.
 */
public class ClassInstanceLoader {

    /**
     * Returns null when the class is missing, is not a subtype of superClass, or neither
     * getInstance nor a no-arg constructor yields an object.
     */
    @Nullable
    public static Object loadInstance(@Nullable ClassLoader classLoader, String className, Class superClass) {
        Class clazz;
        try {
            // A null loader falls back to Class.forName.
            if (classLoader == null) {
                clazz = Class.forName(className);
            } else {
                clazz = classLoader.loadClass(className);
            }
            if (superClass != null && !superClass.isAssignableFrom(clazz)) {
                return null;
            }
        } catch (ClassNotFoundException e) {
            return null;
        }

        // first try to find static getInstance method
        try {
            // getDeclaredMethod ignores inherited methods, so getInstance must be declared on this
            // class itself.
            Method method = clazz.getDeclaredMethod("getInstance");
            // A non-static getInstance is skipped in favour of the constructor.
            if (Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                Object obj = method.invoke(null);
                if (obj != null) {
                    return obj;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        // If there is no static getInstance method or a null instance returned,
        // try to find an empty constructor
        try {
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            // ignore
        }

        return null;
    }
}
