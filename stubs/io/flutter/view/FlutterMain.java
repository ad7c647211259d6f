// Stand-in for the Flutter engine's FlutterMain (no Flutter engine is served): Flutter assets
// are packaged under the app's assets/flutter_assets.
package io.flutter.view;

public final class FlutterMain {
    private FlutterMain() {
    }

    public static String getLookupKeyForAsset(String asset) {
        return "flutter_assets/" + asset;
    }
}
