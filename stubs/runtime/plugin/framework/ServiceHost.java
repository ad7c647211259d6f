// Stand-in for the plug-in runtime's host, which holds the service registry.
package runtime.plugin.framework;

public interface ServiceHost {
    ServiceRegistry getServiceRegistry();
}
