package app.map.overlay3;

/**
 * Settings of an in-house map Bezier curve overlay.
 */
public class BezierCurveOptions {
}
