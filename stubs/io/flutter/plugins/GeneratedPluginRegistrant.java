// Stand-in for the file that Flutter's tool generates to register the plugins of the Dart
// packages that the app depends on. No such package is part of this build, so it registers none;
// the app's own plugins are registered by plugin.support.PluginRegistrar.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
