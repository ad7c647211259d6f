package app.common.core.util;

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
     * name. With skipNulls, fields that are null are left out. A null bean gives an empty map.
     */
    public static Map<String, Object> toMap(Object bean, boolean skipNulls) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (bean instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) bean).entrySet()) {
                if (!skipNulls || entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            return map;
        }
        for (Class<?> cls = bean == null ? null : bean.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (!skipNulls || value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
