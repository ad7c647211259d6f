/*
 * Wraps a departure marker view shown on the map as an overlay. create builds the wrapper view
 * from the business context and hands it to the map controller. The instance methods then forward
 * listener, show and hide calls to that view, and each of them does nothing when the view is null.
 */
package map.departure;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerWrapperView;

import map.business.MapBusinessContext;

public class DepartureMarker {
    public static final String TAG = "a";

    public static boolean enabled = false;

    public MapBusinessContext context;
    public DepartureMarkerWrapperView wrapperView = null;
    public boolean hidden = false;

    /**
     * Returns null when the business context or its Android context is missing, before any view is
     * made or added to the map.
     */
    public static  DepartureMarker create(MapBusinessContext context, LatLng position) {
        if (context == null || context.getContext() == null) {
            return null;
        }

        DepartureMarker departureMarker = new DepartureMarker();
        departureMarker.context = context;

        departureMarker.wrapperView = new DepartureMarkerWrapperView(context.getContext());
        context.getMap().addOverlayView(departureMarker.wrapperView, 0.5f, 1f);

        return departureMarker;
    }

    /**
     * Asks the map controller to invalidate its map view; a null context does nothing.
     */
    public static void destroy(MapBusinessContext context) {
        if (context != null) {
            context.getMap().invalidateMapView();
        }
    }

    
    /**
     * Returns 0 while no wrapper view exists; the view's height is also 0 before Android has laid
     * it out.
     */
    public int getMarkerHeight(MapBusinessContext context) {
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

    public void show() {
        if (wrapperView != null) {
            wrapperView.show();
        }
    }

    public void hide() {
        if (wrapperView != null) {
            wrapperView.hide();
        }
    }

}
