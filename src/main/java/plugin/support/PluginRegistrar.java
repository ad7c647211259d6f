/*
 * Attaches the app's Flutter plugins by one of two paths. The legacy Registrar path attaches only
 * the shared DataMap and EventDispatcher instances. The engine path adds those and the remaining
 * plugins to the engine's plugin registry, mostly as shared singletons. Three plugins that take a
 * Registrar are attached through a ShimPluginRegistry wrapped around the same engine.
 */
package plugin.support;

import apollo.plugin.ApolloPlugin;
import app.logger.LoggerPlugin;
import app.omega.OmegaPlugin;
import app.plugin.systeminfo.SystemInfoPlugin;
import app.plugin.touchbridge.TouchEventBridgePlugin;
import app.push.PushPlugin;
import app.share.SharePlugin;
import app.sign2.WsgPlugin;
import im.plugin.ImPlugin;
import app.mapflow.MapFlowPlugin;
import map.plugin.MapPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.PluginRegistry;
import passport.PassportPlugin;
import app.seldavo.SeldaVoPlugin;
import app.webview.WebViewPlugin;
import platform.context.PlatformContextPlugin;

public class PluginRegistrar {

    /**
     * Legacy v1 embedding path. It attaches only the two support plugins, not the rest of the list
     * below.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        DataMapPlugin.INSTANCE.attachToRegistrar(registrar);
        EventDispatcherPlugin.INSTANCE.attachToRegistrar(registrar);
    }

    /**
     * The app's plugins, added to the engine that MainActivity's Flutter fragment creates.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(DataMapPlugin.INSTANCE);
        flutterEngine.getPlugins().add(EventDispatcherPlugin.INSTANCE);
        flutterEngine.getPlugins().add(PlatformContextPlugin.INSTANCE);
        flutterEngine.getPlugins().add(ApolloPlugin.instance);
        // Unlike the others, a new LoggerPlugin object is created on each registration.
        flutterEngine.getPlugins().add(new LoggerPlugin());
        flutterEngine.getPlugins().add(OmegaPlugin.INSTANCE);
        flutterEngine.getPlugins().add(PassportPlugin.INSTANCE);
        flutterEngine.getPlugins().add(WsgPlugin.INSTANCE);
        flutterEngine.getPlugins().add(SharePlugin.INSTANCE);
        flutterEngine.getPlugins().add(ImPlugin.instance);
        // The shim wraps the engine so that plugins offering only registerWith(Registrar) can
        // attach. Each registrar is keyed by that plugin's channel name.
        ShimPluginRegistry shim = new ShimPluginRegistry(flutterEngine);
        TouchEventBridgePlugin.registerWith(shim.registrarFor(TouchEventBridgePlugin.channelName));
        SystemInfoPlugin.registerWith(shim.registrarFor(SystemInfoPlugin.CHANNEL_NAME));
        PushPlugin.registerWith(shim.registrarFor(PushPlugin.CHANNEL_NAME));
        flutterEngine.getPlugins().add(WebViewPlugin.instance);
        flutterEngine.getPlugins().add(SeldaVoPlugin.INSTANCE);
        flutterEngine.getPlugins().add(MapPlugin.INSTANCE);
        flutterEngine.getPlugins().add(MapFlowPlugin.INSTANCE);
    }
}
