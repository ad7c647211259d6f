/*
 * Maps an accumulated heat value to an orange ARGB color whose opacity follows the square root of
 * the value. Inputs above 0.49 get a deeper red-orange, and opacity is capped at 255.
 */
package app.map.overlay2;

import android.graphics.Color;

import app.map.overlay3.HeatMapOptions;

/**
 * <p><b>Description:</b> default heat color mapper<br>
 */
public class HeatColorMapper implements HeatMapOptions.ColorMapper{

    @Override
    public int mapColor(double alpha) {
        if(alpha>1)
            alpha=1;
        alpha = Math.sqrt(alpha);
        int a = (int) (alpha * 700);
        int r = 255, g = 119, b = 3;
        if (alpha > .7) {

            g = 78;
            b = 1;
        }
        if (alpha > .6) {
            // Example: input 0.25 has root 0.5 and lands in the middle band with alpha 200. Input
            // 1 gives 780, which is clamped to 255 below.
            a = (int) (20000 * Math.pow((alpha - .7), 3) + 240);
        } else if (alpha > .4) {
            a = (int) (20000 * Math.pow((alpha - .5), 3) + 200);
        } else if (alpha > .2) {
            a = (int) (20000 * Math.pow((alpha - .3), 3) + 160);
        }

        return Color.argb(a > 255 ? 255 : a, r, g, b);
    }
}
