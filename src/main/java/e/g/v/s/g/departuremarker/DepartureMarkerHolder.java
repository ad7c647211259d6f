/*
 * Wraps one DepartureMarkerWrapperView overlay on the host's map: the static factory builds the
 * view, attaches it, then initializes it. Each forwarding method quietly does nothing while the
 * view is null.
 */
package e.g.v.s.g.departuremarker;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerWrapperView;

import e.g.v.s.g.model.RideContext;

public class DepartureMarkerHolder {

    public static final String TAG = "a";
    public RideContext host;
    public DepartureMarkerWrapperView wrapperView = null;
    public boolean selected = false;

    /**
     * Returns null when the context holder or its Android context is missing; the overlay is added
     * with anchor (0.5, 1.0), and init runs only after it is attached.
     */
    public static DepartureMarkerHolder createDepartureMarker(RideContext ctx, LatLng departureLatlng) {
        if (ctx != null && ctx.getContext() != null) {
            DepartureMarkerHolder marker = new DepartureMarkerHolder();
            marker.host = ctx;
            marker.wrapperView = new DepartureMarkerWrapperView(ctx.getContext());
            ctx.getMap().addOverlayView(marker.wrapperView, 0.5F, 1.0F);
            marker.wrapperView.init();
            return marker;
        }
        return null;
    }

    /**
     * Only asks the map to redraw; it does not detach any wrapper view itself.
     */
    public static void removeDepartureMarker(RideContext ctx) {
        if (ctx != null) {
            ctx.getMap().invalidateMapView();
        }
    }

    /**
     * Returns 0 without a view, and Android views also report 0 height before their first layout.
     */
    public int getMarkerHeight(RideContext ctx) {
        if (wrapperView != null) {
            return wrapperView.getHeight();
        }
        return 0;
    }

    public DepartureMarkerWrapperView getWrapperView() {
        return wrapperView;
    }

    public void setListener(DepartureMarkerView.OnFinishListener listener) {
        if (wrapperView != null) {
            wrapperView.setListener(listener);
        }
    }

    public void startLoadingAnimation() {
        if (wrapperView != null) {
            wrapperView.startLoading();
        }
    }

    public void stopLoadingAnimation() {
        if (wrapperView != null) {
            wrapperView.stopLoading();
        }
    }

    public void showMarker() {
        if (wrapperView != null) {
            wrapperView.show();
        }
    }

    public void hideMarker() {
        if (wrapperView != null) {
            wrapperView.hide();
        }
    }
}
