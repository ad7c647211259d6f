package plugin.support;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Attaches both shared plugin instances to the same registrar.
 */
public class PluginRegistrar {

    public static void registerWith(PluginRegistry.Registrar registrar) {
        DataMapPlugin.INSTANCE.attachToRegistrar(registrar);
        EventDispatcherPlugin.INSTANCE.attachToRegistrar(registrar);
    }
}
