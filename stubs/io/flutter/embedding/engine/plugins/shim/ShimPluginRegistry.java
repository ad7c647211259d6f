// Stand-in for the Flutter engine's ShimPluginRegistry (no Flutter engine is served): v1
// Registrars over an engine, for plugins that only have registerWith(Registrar).
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
    private final FlutterEngine engine;

    public ShimPluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    /**
     * The key is neither recorded nor checked, so a key can be used twice; the real registry
     * throws IllegalStateException for a key already in use.
     */
    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        return new PluginRegistry.Registrar() {
            @Override
            public Activity activity() {
                return engine.getPlugins().getActivity();
            }

            @Override
            public Context context() {
                return engine.getApplicationContext();
            }

            @Override
            public Context activeContext() {
                Activity activity = activity();
                return activity != null ? activity : context();
            }

            @Override
            public BinaryMessenger messenger() {
                return engine.getDartExecutor();
            }

            @Override
            public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
                engine.getPlugins().addActivityResultListener(listener);
                return this;
            }
        };
    }
}
