/*
 * Keeps one lazily built instance per class in a process-wide concurrent map, built through the
 * no-argument constructor even when that constructor is private. getInstance reads the map without
 * a lock, then reads again while locked on the Class object, so only one thread constructs each
 * class. clearInstances empties the map, so later calls build new instances.
 */
package app.util;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

import app.log.Logger;
import app.log.LoggerFactory;

public class InstanceCache {

    public static final Logger LOG = LoggerFactory.getLogger("SingletonHolder");

    public static final ConcurrentHashMap<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        T instance = (T) INSTANCES.get(clazz);
        if (instance != null) {
            return instance;
        } else {
            synchronized (clazz) {
                instance = (T) INSTANCES.get(clazz);
                if (instance != null) {
                    return instance;
                } else {
                    try {
                        Constructor<T> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                        INSTANCES.put(clazz, instance);
                    } catch (Exception e) {
                        LOG.error("Initialize class " + clazz + " error", e);
                    }
                }
            }
        }
        return instance;
    }

    public static void clearInstances() {
        INSTANCES.clear();
    }
}
