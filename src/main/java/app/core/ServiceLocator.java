/*
 * Process-wide cache of service implementations keyed by class, filled lazily from
 * ServiceLoader.load. getService returns the cached object, or takes the first item from the
 * loader's iterator and caches it. getServices skips the cache and returns a fresh iterator on
 * every call.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lib.base.core.service.ServiceLoader;

public class ServiceLocator {
    public static ServiceLocator instance;
    public Map<Class, Object>    services;

    public ServiceLocator() {
        this.services = new ConcurrentHashMap<>();
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    public <S> S getService(Class<S> clazz) {
        S service = (S) services.get(clazz);

        if (service == null) {
            Iterator<S> iterator = ServiceLoader.load(clazz).iterator();
            if (iterator.hasNext()) {
                service = iterator.next();
                // Only a found service is cached, so a class with no provider is looked up again
                // on every call and yields null each time.
                services.put(clazz, service);
            }
        }

        return service;
    }

    public <S> Iterator<S> getServices(Class<S> clazz) {
        return ServiceLoader.load(clazz).iterator();
    }

    static {
        instance = new ServiceLocator();
    }

}
