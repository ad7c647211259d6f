/*
 * Reads the service table once, keeps only classes that carry @Service, and caches them for the
 * process. Each Loader then filters that cache by the requested type, sorts the matches by
 * descending priority and builds a fresh instance of each through reflection. load works without
 * init, because services() loads lazily.
 */
package app.router;

import android.app.Application;

import com.didi.drouter.annotation.Service;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.base.core.service.ServiceLoader;

/**
 * Hands out the @Service classes listed in the service table (services.txt beside this class:
 * one class name a line). load(X) finds each listed class that implements X; getAllServices
 * gives them highest priority first.
 */
public class ServiceRouter {
    private static List<Class<?>> services;

    /**
     * The application argument is not used; the call only fills the cache early.
     */
    public static synchronized void init(Application app) {
        services();
    }

    /**
     * Synchronized with a null check, so the table is read at most once; a class that fails to
     * load is logged and left out rather than aborting the whole table.
     */
    private static synchronized List<Class<?>> services() {
        if (services == null) {
            List<Class<?>> found = new ArrayList<>();
            for (String name : ServiceLoader.readTable(ServiceRouter.class.getResourceAsStream("services.txt"))) {
                try {
                    Class<?> impl = Class.forName(name);
                    // Listed classes without the annotation are dropped silently.
                    if (impl.getAnnotation(Service.class) != null) {
                        found.add(impl);
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    android.util.Log.w("ServiceRouter", "service " + name + " not loaded: " + e);
                }
            }
            services = found;
        }
        return services;
    }

    public static <T> Loader<T> load(Class<T> function) {
        return new Loader<>(function);
    }

    public static class Loader<T> {
        private final Class<T> function;

        Loader(Class<T> function) {
            this.function = function;
        }

        /**
         * The highest-priority service, or null when none is listed.
         */
        public T getService(Object... params) {
            List<T> all = getAllServices(params);
            return all.isEmpty() ? null : all.get(0);
        }

        public List<T> getAllServices(Object... params) {
            // Example: table order A (priority 1), B (5), C (5) sorts to B, C, A.
            List<Class<?>> matches = new ArrayList<>();
            for (Class<?> impl : services()) {
                if (function.isAssignableFrom(impl)) {
                    matches.add(impl);
                }
            }
            // Stable sort: equal priorities keep table order.
            Collections.sort(matches, (a, b) -> Integer.compare(
                    b.getAnnotation(Service.class).priority(), a.getAnnotation(Service.class).priority()));
            List<T> result = new ArrayList<>();
            for (Class<?> impl : matches) {
                // Each call builds new instances; getService also builds every match and keeps
                // only the first.
                result.add(function.cast(create(impl, params)));
            }
            return result;
        }
    }

    private static Object create(Class<?> impl, Object[] params) {
        try {
            // The first declared constructor with as many parameters as params is taken, by count
            // alone; if its types do not fit, newInstance throws IllegalArgumentException, which
            // passes through unwrapped.
            for (Constructor<?> c : impl.getDeclaredConstructors()) {
                if (c.getParameterCount() == params.length) {
                    c.setAccessible(true);
                    return c.newInstance(params);
                }
            }
            throw new IllegalStateException(impl + " has no constructor for " + params.length + " arguments");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + impl, e);
        }
    }
}
