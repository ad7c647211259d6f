/*
 * Contract for Bezier curve overlays: adding returns a BezierCurve, and curves are faded, removed
 * by id, or cleared together.
 */
package app.map.control;

import app.map.overlay3.BezierCurve;
import app.map.overlay3.BezierCurveOptions;

public interface OverlayDelegate {

    BezierCurve addOverlay(BezierCurveOptions curveOptions, BezierLayer bezierLayer);

    void clear();

    void  setOverlayOpacity(String id, float opacity);

    public  void remove(String id);
}
