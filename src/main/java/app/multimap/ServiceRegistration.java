/*
 * Represents one registered service as an OSGi ServiceReference, holding the service object, its
 * owner and bundle, and a property map built in the constructor. The constructor copies
 * caller-supplied properties first, then writes objectClass, service.id and service.ranking, so
 * those three keys always come from the arguments and the counter rather than any same-named
 * input. The inner ServiceObjects is the matching framework ServiceRegistration, and its
 * getReference returns the enclosing instance.
 */
package app.multimap;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * A registered service object together with its owner, bundle and
 * properties (including object class, id and ranking).
 */
public class ServiceRegistration<S> implements ServiceReference<S> {
    /**
     * Source of service ids
     */
    public final static AtomicLong idCounter = new AtomicLong();

    public final RegistrationOwner owner;

    public final S service;

    public final Bundle2 bundle;

    /**
     * Initial capacity 2 only; the map grows as properties are copied in.
     */
    public final Map<String, Object> properties = new HashMap<String, Object>(2);

    public final org.osgi.framework.ServiceRegistration<S> serviceObjects;

    public ServiceRegistration(RegistrationOwner owner,
                               Bundle2 bundle,
                               S service,
                               Dictionary<String, ?> initProperties,
                               String[] interfaceNames) {
        this.serviceObjects = new ServiceObjects();
        this.owner = owner;
        this.bundle = bundle;
        this.service = service;

        if (initProperties != null) {
            Enumeration<String> keys = initProperties.keys();

            while (keys.hasMoreElements()) {
                String key = keys.nextElement();

                this.properties.put(key, initProperties.get(key));
            }
        }

        // A service.ranking that is not an Integer makes this cast throw ClassCastException; an
        // absent one gives null, which becomes 0 below.
        Integer ranking = initProperties == null
                          ? null
                          : (Integer) initProperties.get("service.ranking");

        int rankingValue = ranking == null ? 0 : ranking;

        this.properties.put("objectClass", interfaceNames);
        // incrementAndGet starts ids at 1 and keeps them unique across all instances sharing this
        // static counter, even under concurrent construction.
        this.properties.put("service.id", idCounter.incrementAndGet());
        this.properties.put("service.ranking", rankingValue);
    }

    @Override
    public String[] getPropertyKeys() {
        // Key order follows the HashMap, not the order the properties were supplied.
        return properties.keySet().toArray(new String[properties.size()]);
    }

    @Override
    public Bundle[] getUsingBundles() {
        return new Bundle[0];
    }

    public RegistrationOwner getOwner() {
        return this.owner;
    }

    @Override
    public boolean isAssignableTo(Bundle bundle, String serviceName) {
        return false;
    }

    public S getService() {
        return this.service;
    }

    public org.osgi.framework.ServiceRegistration<?> getServiceObjects() {
        return serviceObjects;
    }

    @Override
    public int compareTo(Object reference) {
        return 0;
    }

    @Override
    public Bundle getBundle() {
        return this.bundle;
    }

    @Override
    public Object getProperty(String key) {
        return properties.get(key);
    }

    public final class ServiceObjects implements org.osgi.framework.ServiceRegistration<S> {
        @Override
        public ServiceReference<S> getReference() {
            // Returns the outer instance, so the reference and the registration share one property
            // map.
            return ServiceRegistration.this;
        }

        @Override
        public void setProperties(Dictionary<String, ?> context) {
        }

        @Override
        public void unregister() {
        }
    }
}
