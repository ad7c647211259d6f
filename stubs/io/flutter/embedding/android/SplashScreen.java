// Stand-in for the Flutter embedding's SplashScreen (no Flutter engine is served).
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Lacks the real interface's two state-saving default methods.
 */
public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);

    /** Called when Flutter's first frame is ready; onTransitionComplete runs when the splash is gone. */
    void transitionToFlutter(Runnable onTransitionComplete);
}
