/*
 * A single process-wide instance with a public field. Whoever sets serviceHost changes it for
 * every reader, and getServiceHost returns the value held at call time.
 */
package ui.overlay;

import runtime.plugin.framework.ServiceHost;

/**
 * The process's plug-in runtime: holds the service host that ServiceLocator looks services up in,
 * null until a host is set.
 */
public final class PluginRuntime {
    public static final PluginRuntime INSTANCE = new PluginRuntime();

    public ServiceHost serviceHost;

    public static PluginRuntime getInstance() {
        return INSTANCE;
    }

    public ServiceHost getServiceHost() {
        return serviceHost;
    }
}
