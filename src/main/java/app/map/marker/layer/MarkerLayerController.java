package app.map.marker.layer;

import app.map.marker.listener.MarkerTapListener;
import app.map.marker.listener.QueryHandlerListener;

import e.g.j.k.h.e.overlay.OverlayContext;

/**
 * MarkerLayer reads both fields. A null queryHandler skips queries, and a null tapListener
 * makes taps return false.
 */
public class MarkerLayerController extends OverlayContext {
    public QueryHandlerListener queryHandler;
    public MarkerTapListener tapListener;
}
