// Stand-in for the plug-in runtime's context handed to the framework's services.
package runtime.plugin.framework.context;

import runtime.plugin.framework.ServiceRegistry;

public interface FrameworkContext {
    ServiceRegistry getServiceRegistry();
}
