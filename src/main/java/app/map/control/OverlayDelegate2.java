/*
 * Wraps Bezier curve options in overlay elements registered on the overlay view. It returns a
 * BezierCurve handle that carries the element's id, which later opacity changes and removals use
 * to find the element. Lookups and removals by id hold the view's overlayLock while the element is
 * fetched and then changed or disposed. clear removes all OverlayElement overlays from the view in
 * one call, and after detach each method is a no-op or returns null.
 */
package app.map.control;

import android.view.View;

import app.map.gl.marker.BaseOverlay;
import app.map.gl.marker.OverlayElement;
import app.map.overlay3.BezierCurve;
import app.map.overlay3.BezierCurveOptions;
import com.didi.map.outer.map.MapView;
import com.didi.map.overlay.MapOverlayView;

public class OverlayDelegate2 implements OverlayDelegate {

    public MapOverlayView view = null;
    public MapView map = null;

    public OverlayDelegate2(MapView mapView, View overlayView) {
        view = (MapOverlayView) overlayView;
        this.map = mapView;
    }

    @Override
    public BezierCurve addOverlay(BezierCurveOptions opts, BezierLayer layer) {
        if (view == null) {
            return null;
        }
        // The handle's id is this element's own id, which setOverlayOpacity and remove use to look
        // it up.
        final OverlayElement overlayElement = new OverlayElement(view);
        overlayElement.setOptions(opts);
        view.addOverlay(overlayElement);
        view.getMap().requestRender();
        return new BezierCurve(opts, layer, overlayElement.getId());
    }

    @Override
    public void clear() {
        if (view == null) {
            return;
        }
        view.removeOverlaysOfType(OverlayElement.class);
    }

    @Override
    public void setOverlayOpacity(final String id, float opacity) {
        if (view == null) {
            return;
        }
        synchronized (view.overlayLock) {
            BaseOverlay o = view.getOverlay(id);
            if (null == o) {
                return;
            }
            // An overlay of another type under the same id is left unchanged, though a render is
            // still requested.
            if (o instanceof OverlayElement) {
                ((OverlayElement) o).setOpacity(opacity);
            }
        }
        if (view != null) {
            view.getMap().requestRender();
        }
    }

    public void detach() {
        view = null;
    }

    @Override
    public void remove(final String id) {
        if (view == null) {
            return;
        }
        synchronized (view.overlayLock) {
            // Only an OverlayElement is disposed here, and an overlay of another type comes back
            // from removeOverlay without disposal or a render request.
            BaseOverlay o = view.removeOverlay(id, false);
            if (null == o || !(o instanceof OverlayElement)) {
                return;
            }
            o.dispose();
        }
        // A render is requested only when the view still has a map.
        if (view.getMap() != null) {
            view.getMap().requestRender();
        }
    }
}
