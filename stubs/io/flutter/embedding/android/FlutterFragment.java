// Stand-in for the Flutter embedding's FlutterFragment (no Flutter engine is served), over the
// real androidx Fragment. When attached it creates an engine, lets the host Activity configure
// it (FlutterEngineConfigurator) and attaches the plugins to the Activity. Its view shows the
// splash screen, as no Dart code runs to draw a first frame. The Activity forwards its lifecycle
// calls here: a new intent's route is pushed to the Dart side, results reach the plugins' listeners, back asks the Dart side to pop its route
// (channel flutter/navigation) and memory trims reach it as memory pressure (flutter/system).
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;

public class FlutterFragment extends Fragment {
    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        flutterEngine = new FlutterEngine(context);
        Activity host = getActivity();
        if (host instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) host).configureFlutterEngine(flutterEngine);
        }
        if (shouldAttachEngineToActivity()) {
            flutterEngine.getPlugins().attachToActivity(host);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout flutterView = new FrameLayout(inflater.getContext());
        SplashScreen splashScreen = provideSplashScreen();
        if (splashScreen != null) {
            flutterView.addView(splashScreen.createSplashView(inflater.getContext(), savedInstanceState));
        }
        return flutterView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity host = getActivity();
        if (host instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) host).cleanUpFlutterEngine(flutterEngine);
        }
        flutterEngine.destroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /**
     * Fixed true; the real fragment reads this from its arguments, where it defaults to true.
     */
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    /**
     * Fixed null; the real fragment asks the host activity for one.
     */
    public SplashScreen provideSplashScreen() {
        return null;
    }

    /** An intent that names a route (extra "route") asks the Dart side to push it. */
    public void onNewIntent(Intent intent) {
        // Unlike in the real fragment, plugins' new-intent listeners never see the intent.
        String route = intent.getStringExtra("route");
        if (route != null && !route.isEmpty()) {
            new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation", JSONMethodCodec.INSTANCE)
                    .invokeMethod("pushRoute", route);
        }
    }

    /**
     * Empty; the real fragment reapplies the system UI overlays that Dart code set.
     */
    public void onPostResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        flutterEngine.getPlugins().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        new MethodChannel(flutterEngine.getDartExecutor(), "flutter/navigation", JSONMethodCodec.INSTANCE)
                .invokeMethod("popRoute", null);
    }

    /**
     * Empty; the real fragment tells plugins' user-leave-hint listeners.
     */
    public void onUserLeaveHint() {
    }

    public void onTrimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            try {
                flutterEngine.getDartExecutor().send("flutter/system",
                        JSONMethodCodec.encode(new JSONObject().put("type", "memoryPressure")));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
