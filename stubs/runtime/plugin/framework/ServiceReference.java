// Stand-in for the plug-in runtime's handle on a registered service.
package runtime.plugin.framework;

public interface ServiceReference<T> {
}
