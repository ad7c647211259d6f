/*
 * Flattens a map or a bean into an ordered, string-keyed map. It walks the bean's class chain by
 * reflection and names each field by its gson SerializedName when one is present.
 */
package app.common.core.util;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a bean into a map of its fields, for query strings and request bodies.
 */
public final class BeanMapper {

    private BeanMapper() {
    }

    /**
     * A map is copied as it is; a bean gives its non-static fields (its superclasses' too), by
     * their gson name. With skipNulls, fields that are null are left out.
     */
    public static Map<String, Object> toMap(Object bean, boolean skipNulls) {
        // A LinkedHashMap keeps entries in the order they were put: the source map's iteration
        // order, or subclass fields before superclass fields.
        Map<String, Object> map = new LinkedHashMap<>();
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) bean).entrySet()) {
                if (!skipNulls || entry.getValue() != null) {
                    // Keys become strings through String.valueOf, so a null key becomes "null",
                    // and two keys with the same text collapse into the later one.
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            return map;
        }
        // A null, and a JDK value such as a String or a number, have no bean fields to give.
        if (bean == null || bean.getClass().getName().startsWith("java.")) {
            return map;
        }
        for (Class<?> cls = bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                String name = serializedName != null ? serializedName.value() : field.getName();
                // Subclasses are walked first, so a superclass field whose name or gson name is
                // already taken is skipped; for example, a subclass field id hides a superclass
                // field id.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(name)) {
                    continue;
                }
                try {
                    // Needed to read private fields; an access failure aborts the whole mapping
                    // with IllegalStateException rather than returning a partial map.
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (!skipNulls || value != null) {
                        map.put(name, value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
