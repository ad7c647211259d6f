/*
 * Wraps Java reflection lookups, field access and method calls so that exceptions are swallowed
 * instead of thrown. Lookups return null, getters return the caller's default and setters do
 * nothing when a class, field or method is missing, inaccessible or of the wrong type;
 * getPublicInt and getDeclaredString also print the stack trace. Public variants use getField,
 * which sees inherited public fields, while Declared variants use getDeclaredField with
 * setAccessible, reaching private fields declared on the given class only. The invoke helpers
 * derive parameter types from the argument values through toParamTypes and then look the method up
 * with getMethod.
 */
package app.core.thread;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {

    /**
     * Returns null instead of throwing when the class cannot be found; the one-argument
     * Class.forName also initializes the class it loads.
     */
    public static Class<?> forName(String ClassName) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(ClassName);
        } catch (Exception ex) {
        }
        return clazz;
    }

    /**
     * Only public methods, including inherited ones, are found, and the parameter types must match
     * exactly; otherwise null is returned.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        try {
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (Exception ex) {
        }
        return method;
    }

    /**
     * Parameter types come from the runtime classes of the sample arguments; a null or empty array
     * looks up the no-argument method. For example, arguments (5, "a") are searched as (int,
     * String), so a method declared with an Integer parameter is not matched.
     */
    public static Method findMethod(Class<?> clazz, String methodName, Object... parameter) {
        Method method = null;
        try {
            Class<?>[] argClazz = toParamTypes(parameter);
            if (argClazz != null) {
                method = clazz.getMethod(methodName, argClazz);
            } else {
                method = clazz.getMethod(methodName);
            }
        } catch (Exception ex) {
        }
        return method;
    }

    /**
     * For a static field Field.set ignores the object argument; a missing field or a value of the
     * wrong type leaves everything unchanged.
     */
    public static void setPublicField(Class<?> clazz, Object object, String field, Object value) {
        try {
            Field fd = clazz.getField(field);
            fd.set(object, value);
        } catch (Exception ex) {
        }
    }

    /**
     * Declared setters reach private fields through setAccessible but search only fields declared
     * directly on clazz, not its superclasses.
     */
    public static void setDeclaredBoolean(Class<?> clazz, Object object, String field, boolean value) {
        try {
            Field fd = clazz.getDeclaredField(field);
            fd.setAccessible(true);
            fd.setBoolean(object, value);
        } catch (Exception ex) {
        }
    }

    /**
     * Field.setInt widens into long, float or double fields, but a narrower field such as short
     * makes the write fail silently.
     */
    public static void setDeclaredInt(Class<?> clazz, Object object, String fieldName, int value) {
        try {
            Field fd = clazz.getDeclaredField(fieldName);
            fd.setAccessible(true);
            fd.setInt(object, value);
        } catch (Exception ex) {
        }
    }

    /**
     * Field.setLong widens into float or double fields but fails silently on an int field.
     */
    public static void setDeclaredLong(Class<?> clazz, Object object, String fieldName, long value) {
        try {
            Field fd = clazz.getDeclaredField(fieldName);
            fd.setAccessible(true);
            fd.setLong(object, value);
        } catch (Exception ex) {
        }
    }

    /**
     * A field whose type cannot hold a String makes Field.set throw, so the call becomes a silent
     * no-op.
     */
    public static void setDeclaredString(Class<?> clazz, Object object, String fieldName, String value) {
        try {
            Field fd = clazz.getDeclaredField(fieldName);
            fd.setAccessible(true);
            fd.set(object, value);
        } catch (Exception ex) {
        }
    }

    /**
     * Same lookup as setPublicField, but the primitive setter requires a boolean field.
     */
    public static void setPublicBoolean(Class<?> clazz, Object object, String fieldName, boolean value) {
        try {
            clazz.getField(fieldName).setBoolean(object, value);
        } catch (Exception ex) {
        }
    }

    public static void setPublicInt(Class<?> clazz, Object object, String fieldName, int value) {
        try {
            clazz.getField(fieldName).setInt(object, value);
        } catch (Exception ex) {
        }
    }

    public static void setPublicLong(Class<?> clazz, Object object, String fieldName, long value) {
        try {
            clazz.getField(fieldName).setLong(object, value);
        } catch (Exception ex) {
        }
    }

    public static void setPublicString(Class<?> clazz, Object object, String fieldName, String value) {
        try {
            clazz.getField(fieldName).set(object, value);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns null both for a field holding null and for any failed lookup or access, so callers
     * cannot tell the two apart.
     */
    public static Object getPublicField(Class<?> clazz, Object object, String fieldName) {
        Object result = null;
        try {
            Field fd = clazz.getField(fieldName);
            result = fd.get(object);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * The default is returned untouched when the field is missing, not public, or not boolean.
     */
    public static boolean getPublicBoolean(Class<?> clazz, Object object, String fieldName, boolean defValue) {
        boolean result = defValue;
        try {
            result = clazz.getField(fieldName).getBoolean(object);
        } catch (Exception ex) {
        }
        return result;
    }

    public static boolean getDeclaredBoolean(Class<?> clazz, Object object, String fieldName, boolean defValue) {
        boolean result = defValue;
        try {
            Field fd = clazz.getDeclaredField(fieldName);
            fd.setAccessible(true);
            result = fd.getBoolean(object);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Field.getInt widens byte, short, char and int fields; a long field throws inside the try, so
     * defValue is returned.
     */
    public static int getDeclaredInt(Class<?> clazz, Object object, String fieldName, int defValue) {
        int result = defValue;
        try {
            Field fd = clazz.getDeclaredField(fieldName);
            fd.setAccessible(true);
            result = fd.getInt(object);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Field.getLong widens int and smaller integral fields; a float or double field falls back to
     * defValue.
     */
    public static long getDeclaredLong(Class<?> clazz, Object object, String fieldName, long defValue) {
        long result = defValue;
        try {
            Field fd = clazz.getDeclaredField(fieldName);
            fd.setAccessible(true);
            result = fd.getLong(object);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Unlike most getters here, a failure prints its stack trace before defValue is returned.
     */
    public static int getPublicInt(Class<?> clazz, Object object, String fieldName, int defValue) {
        int result = defValue;
        try {
            result = clazz.getField(fieldName).getInt(object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static long getPublicLong(Class<?> clazz, Object object, String fieldName, long defValue) {
        long result = defValue;
        try {
            result = clazz.getField(fieldName).getLong(object);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * A non-String value throws ClassCastException inside the try and yields defValue, but a
     * stored null is returned as null, not as defValue.
     */
    public static String getPublicString(Class<?> clazz, Object object, String fieldName, String defValue) {
        String result = defValue;
        try {
            result = (String) clazz.getField(fieldName).get(object);
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Prints the stack trace on failure; as in getPublicString, a stored null comes back as null.
     */
    public static String getDeclaredString(Class<?> clazz, Object object, String fieldName, String defValue) {
        String result = defValue;
        try {
            Field fd = clazz.getDeclaredField(fieldName);
            fd.setAccessible(true);
            result = (String) fd.get(object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when no matching method exists, when the call throws, or when the method
     * returns void or null; a null object works only for static methods, otherwise the call fails
     * and null is returned.
     */
    public static Object invokeObject(Class<?> clazz, Object object, String methodName, Object... parameter) {
        Object result = null;
        try {
            Method method = findMethod(clazz, methodName, parameter);
            if (method != null) {
                result = method.invoke(object, parameter);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Skips the lookup and invokes the given Method directly; clazz is never read.
     */
    public static Object invokeMethodObject(Class<?> clazz, Object object, Method method, Object... parameter) {
        Object result = null;
        try {
            if (method != null) {
                result = method.invoke(object, parameter);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * A null return fails on unboxing inside the try and leaves defValue, and a non-Boolean return
     * falls back the same way.
     */
    public static boolean invokeBoolean(Class<?> clazz, Object object, String methodName,
                                        boolean defValue, Object... parameter) {
        boolean result = defValue;
        try {
            Method method = findMethod(clazz, methodName, parameter);
            if (method != null) {
                result = (Boolean) method.invoke(object, parameter);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * The result must be an Integer, so a method returning long or a null falls back to defValue.
     */
    public static int invokeInt(Class<?> clazz, Object object, String methodName,
                                int defValue, Object... parameter) {
        int result = defValue;
        try {
            Method method = findMethod(clazz, methodName, parameter);
            if (method != null) {
                result = (Integer) method.invoke(object, parameter);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * A null String result is returned as null rather than replaced by defValue.
     */
    public static String invokeString(Class<?> clazz, Object object, String methodName,
                                      String defValue, Object... parameter) {
        String result = defValue;
        try {
            Method method = findMethod(clazz, methodName, parameter);
            if (method != null) {
                result = (String) method.invoke(object, parameter);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns null for a null or empty array, which findMethod reads as a no-argument lookup.
     * Boolean, Integer and Long values map to their primitive types, other wrappers such as Double
     * keep their wrapper class, and null arguments map to Object.class; for example (true, 3L,
     * null) gives (boolean, long, Object).
     */
    public static Class<?>[] toParamTypes(Object... parameter) {
        Class<?>[] result = null;
        if (parameter != null && parameter.length > 0) {
            int len = parameter.length;
            result = new Class[parameter.length];
            if (len > 0) {
                for (int i = 0; i != len; ++i) {
                    Object object = parameter[i];
                    if (object != null) {
                        Class clazz = object.getClass();
                        if (clazz == Boolean.class) {
                            result[i] = boolean.class;
                        } else if (clazz == Integer.class) {
                            result[i] = int.class;
                        } else if (clazz == Long.class) {
                            result[i] = long.class;
                        } else {
                            result[i] = clazz;
                        }
                    } else {
                        result[i] = Object.class;
                    }
                }
            }
        }
        return result;
    }
}
