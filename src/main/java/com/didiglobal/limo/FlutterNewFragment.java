/*
 * Sets up a Flutter fragment that attaches its engine to the host activity and supplies a splash
 * screen built from the launch_background drawable.
 */
package com.didiglobal.limo;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.SplashScreen;

public class FlutterNewFragment extends FlutterFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public boolean shouldAttachEngineToActivity() {
        // Returning true binds the engine and its plugins to the host activity's lifecycle.
        return true;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        Drawable simpleSplashDrawable = getResources().getDrawable(R.drawable.launch_background);
        SplashScreen splashScreen = new SimpleSplashScreen(simpleSplashDrawable);
        return  splashScreen;
    }
}
