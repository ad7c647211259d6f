// Stand-in for the plug-in runtime's service registry (an OSGi-style bundle framework the app does not carry).
package runtime.plugin.framework;

public interface ServiceRegistry {
    <T> ServiceReference<T> getServiceReference(Class<T> clazz);

    <T> T getService(ServiceReference<T> reference);
}
