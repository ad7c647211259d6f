/*
 * Implements Flutter's SplashScreen with a plain view whose background is the given drawable.
 * Because transitionToFlutter runs the callback at once, the splash goes away with no fade.
 */
package com.didiglobal.limo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.android.SplashScreen;

/**
 * Shows the given drawable until Flutter's first frame, then hands over at once.
 */
public class SimpleSplashScreen implements SplashScreen {
    private final Drawable drawable;

    public SimpleSplashScreen(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public View createSplashView(Context context, Bundle savedInstanceState) {
        // A null drawable leaves the view with no background.
        View splashView = new View(context);
        splashView.setBackground(drawable);
        return splashView;
    }

    @Override
    public void transitionToFlutter(Runnable onTransitionComplete) {
        onTransitionComplete.run();
    }
}
