/*
 * Wraps java.lang.reflect field access and method calls so that each one returns a caller-supplied
 * default or null instead of throwing. Field helpers use getField and method helpers use
 * getMethod, so only public members, including inherited ones, are reachable. Calls by method name
 * go through findMethodByArgs. It derives parameter types from the arguments' runtime classes via
 * toParameterTypes and then requires an exact signature match.
 */
package location.trace;

import java.lang.reflect.Method;

public class ReflectionUtils {
    /**
     * Returns the public boolean field's value, or defaultV when the field is missing, is not
     * boolean, or obj does not fit; obj may be null for a static field.
     */
    public static boolean getBooleanField(Class<?> clz, Object obj, String fieldName, boolean defaultV) {
        try {
            defaultV = clz.getField(fieldName).getBoolean(obj);
        } catch (Exception e) {
        }
        return defaultV;
    }

    public static int getIntField(Class<?> clz, Object obj, String fieldName, int defaultV) {
        try {
            defaultV = clz.getField(fieldName).getInt(obj);
        } catch (Exception e) {
        }
        return defaultV;
    }

    /**
     * Uses Class.forName with the caller's class loader; any failure, such as
     * ClassNotFoundException, gives null.
     */
    public static Class<?> forName(String classFullName) {
        Class<?> clz = null;
        try {
            return Class.forName(classFullName);
        } catch (Exception e) {

            return clz;
        }
    }

    public static Object getField(Class<?> clz, Object obj, String fieldName) {
        Object o = null;
        try {
            return clz.getField(fieldName).get(obj);
        } catch (Exception e) {

            return o;
        }
    }

    /**
     * Looks up methodName from the argument types and invokes it. The result is null when no
     * method matches, when the call throws, and also when the method returns null or is void.
     */
    public static Object invokeMethod(Class<?> clz, Object obj, String methodName, Object... params) {
        Object o = null;
        try {
            Method m = findMethodByArgs(clz, methodName, params);
            if (m != null) {
                return m.invoke(obj, params);
            }
        } catch (Exception e) {
        }
        return o;
    }

    /**
     * Invokes an already resolved Method and skips the lookup; a null m or any exception from the
     * call gives null.
     */
    public static Object invokeReflectedMethod(Class<?> clz, Object obj, Method m, Object... params) {
        Object o = null;
        if (m != null) {
            try {
                o = m.invoke(obj, params);
            } catch (Exception e) {
            }
        }
        return o;
    }

    /**
     * A field whose value is not a String makes the cast throw, which also falls back to defaultV.
     */
    public static String getStringField(Class<?> clz, Object obj, String fieldName, String defaultV) {
        String str;
        try {
            str = (String) clz.getField(fieldName).get(obj);
        } catch (Exception ex) {
            str = defaultV;
        }
        return str;
    }

    public static Method findMethod(Class<?> clz, String methodName, Class<?>... types) {
        Method m = null;
        try {
            return clz.getMethod(methodName, types);
        } catch (Exception e) {

            return m;
        }
    }

    /**
     * With no params the lookup is for a no-argument method, because toParameterTypes returns null
     * for an empty array. Matching is exact: a call with Integer 5 searches for an int parameter,
     * so a method declared with Integer, long or Number is not found and null is returned.
     */
    public static Method findMethodByArgs(Class<?> clz, String methodName, Object... params) {
        Method m = null;
        try {
            Class<?>[] types = toParameterTypes(params);
            if (types != null) {
                return clz.getMethod(methodName, types);
            }
            return clz.getMethod(methodName, new Class[0]);
        } catch (Exception e) {

            return m;
        }
    }

    /**
     * Boolean, Integer and Long arguments become boolean, int and long; other objects, including
     * other boxed types such as Short, keep their runtime class, and null becomes Object. For args
     * (true, 3L, "x", null) the result is {boolean, long, String, Object}. A null or empty array
     * gives null.
     */
    public static Class<?>[] toParameterTypes(Object... args) {
        Class<?>[] paramTypes = null;
        if (args != null && args.length > 0) {
            int length = args.length;
            paramTypes = new Class[args.length];
            if (length > 0) {
                for (int i = 0; i != length; i++) {
                    if (args[i] != null) {
                        Class<?> cls = args[i].getClass();
                        if (cls == Boolean.class) {
                            paramTypes[i] = Boolean.TYPE;
                        } else if (cls == Integer.class) {
                            paramTypes[i] = Integer.TYPE;
                        } else if (cls == Long.class) {
                            paramTypes[i] = Long.TYPE;
                        } else {
                            paramTypes[i] = cls;
                        }
                    } else {
                        paramTypes[i] = Object.class;
                    }
                }
            }
        }
        return paramTypes;
    }

    public static void setField(Class<?> clz, Object obj, String fieldName, Object value) {
        try {
            clz.getField(fieldName).set(obj, value);
        } catch (Exception e) {
        }
    }

    /**
     * A missing method gives defaultV. A null or non-Boolean return throws inside the try, the
     * stack trace is printed, and defaultV is returned.
     */
    public static boolean invokeBooleanMethod(Class<?> clz, Object obj, String methodName, boolean defaultV, Object... params) {
        try {
            Method m = findMethodByArgs(clz, methodName, params);
            if (m != null) {
                defaultV = (Boolean) m.invoke(obj, params);
            }
            return defaultV;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultV;
        }
    }

    /**
     * Works like invokeBooleanMethod for int results, but failures fall back to defaultV without
     * printing anything.
     */
    public static int invokeIntMethod(Class<?> clz, Object obj, String methodName, int defaultV, Object... params) {
        try {
            Method m = findMethodByArgs(clz, methodName, params);
            if (m != null) {
                defaultV = (Integer) m.invoke(obj, params);
            }
            return defaultV;
        } catch (Exception e) {
            return defaultV;
        }
    }

    /**
     * getLong also widens byte, short, char and int fields, so an int field holding 7 returns 7L.
     */
    public static long getLongField(Class<?> clz, Object obj, String fieldName, long defaultV) {
        try {
            defaultV = clz.getField(fieldName).getLong(obj);
        } catch (Exception e) {
        }
        return defaultV;
    }

    /**
     * Any failure, such as a missing field or a field type that cannot take an int, is ignored.
     */
    public static void setIntField(Class<?> clz, Object obj, String fieldName, int value) {
        try {
            clz.getField(fieldName).setInt(obj, value);
        } catch (Exception e) {
        }
    }

    public static void setLongField(Class<?> clz, Object obj, String fieldName, long value) {
        try {
            clz.getField(fieldName).setLong(obj, value);
        } catch (Exception e) {
        }
    }

    public static void setStringField(Class<?> clz, Object obj, String fieldName, String value) {
        try {
            clz.getField(fieldName).set(obj, value);
        } catch (Exception e) {
        }
    }

    public static void setBooleanField(Class<?> clz, Object obj, String fieldName, boolean value) {
        try {
            clz.getField(fieldName).setBoolean(obj, value);
        } catch (Exception e) {
        }
    }

    /**
     * A non-String return makes the cast throw and yields defaultV, but a method that returns null
     * gives null, not defaultV.
     */
    public static String invokeStringMethod(Class<?> clz, Object obj, String methodName, String defaultV, Object... params) {
        try {
            Method m = findMethodByArgs(clz, methodName, params);
            if (m != null) {
                defaultV = (String) m.invoke(obj, params);
            }
            return defaultV;
        } catch (Exception e) {
            return defaultV;
        }
    }
}
