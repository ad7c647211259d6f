/*
 * Shared mutable defaults: a light grey colour at alpha 230 of 255, scale 0.75, alpha 0.70 and a
 * true flag.
 */
package app.map.gl.marker;

import android.graphics.Color;

import app.map.overlay2.DefaultPaintSupport;

public class OverlayDefaults extends DefaultPaintSupport {
    public static int defaultColor = Color.argb(230, 243, 243, 243);
    public static float defaultScale = 0.75F;
    public static float defaultAlpha = 0.70F;
    public static boolean defaultFlag = true;
}
