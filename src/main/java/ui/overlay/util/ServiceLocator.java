/*
 * Looks up a service of the given type through the global plugin runtime's service host and its
 * registry, returning null as soon as the host, the registry or the service reference is missing.
 */
package ui.overlay.util;

import ui.overlay.PluginRuntime;

import runtime.plugin.framework.ServiceHost;
import runtime.plugin.framework.ServiceReference;
import runtime.plugin.framework.ServiceRegistry;

public final class ServiceLocator
{
    public static final <T> T getService(Class<T> clazz)
    {
        T result = null;

        final ServiceHost serviceHost = PluginRuntime.getInstance().getServiceHost();

        if (serviceHost == null)
        {
            return result;
        }

        final ServiceRegistry serviceRegistry = serviceHost.getServiceRegistry();

        if (serviceRegistry == null)
        {
            return result;
        }

        final ServiceReference reference = serviceRegistry.getServiceReference(clazz);

        if (reference == null) {
            return result;
        }

        // The cast is unchecked, so a registry object of another type fails only where the caller
        // uses it.
        result = (T) serviceRegistry.getService(reference);
        return result;
    }
}
