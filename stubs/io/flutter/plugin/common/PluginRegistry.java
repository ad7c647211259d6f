// Stand-in for the Flutter engine's v1 PluginRegistry (no Flutter engine is served).
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps far fewer members than Flutter's PluginRegistry and Registrar.
 */
public interface PluginRegistry {

    /** What a v1 plugin is registered with: its activity, context and messenger. */
    interface Registrar {
        Activity activity();

        Context context();

        /** The activity when there is one, else the application context. */
        Context activeContext();

        BinaryMessenger messenger();

        Registrar addActivityResultListener(ActivityResultListener listener);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
