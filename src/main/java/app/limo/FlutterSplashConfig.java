/*
 * Holds the fully qualified class name of a splash screen as a string constant.
 */
package app.limo;

public final class FlutterSplashConfig {
    public static final String SPLASH_SCREEN_CLASS = "io.flutter.app.android.SplashScreenUntilFirstFrame";
}
