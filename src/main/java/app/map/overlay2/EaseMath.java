/*
 * Tweening formulas mapping elapsed time to a value that starts at a and changes by b over
 * duration, either linearly or with a quadratic ease-out that reaches a+b at the end.
 */
package app.map.overlay2;

public final class EaseMath {
    public static double interpolateLinear(long elapsed, float a, float b, long duration) {
        return (double)(b * elapsed / duration + a);
    }

    public static double interpolateEaseOut(long elapsed, float a, float b, long duration) {
        float progress = (float)elapsed / (float)duration;
        return (double)(-b * progress * (progress - 2.0F) + a);
    }
}
