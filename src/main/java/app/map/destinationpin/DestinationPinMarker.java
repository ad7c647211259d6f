/*
 * Wraps one pin view laid over the map. addMarker2 builds a DestinationPinMarkerWrapperView,
 * attaches it to the map controller held in PinRequestParams and starts its fade-in. The other
 * methods forward animation and state calls to that view. Each of those methods checks wrapperView
 * for null first, so calling them on a marker that was never added does nothing.
 */
package app.map.destinationpin;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;
import com.didi.map.destinationselector.widget.DestinationPinMarkerWrapperView;

import app.destination.pin.PinRequestParams;
import map.util.MapUtils;
import app.address.model2.Logger;

public class DestinationPinMarker {

    public static final String TAG = "a";

    public DestinationPinMarkerWrapperView wrapperView = null;

    /**
     * Returns null when params or its context is null; params.mapSource is not checked, so it must
     * be non-null here. The view is attached with anchor fractions 0.5 and 1.0 and a value of 6 dp
     * converted to pixels.
     */
    public static DestinationPinMarker addMarker2(PinRequestParams params, LatLng latLng) {
        if (params == null || params.context == null) {
            return null;
        }
        Logger.logWarn("Destinationpinmarker", "addMarker()");
        DestinationPinMarker marker = new DestinationPinMarker();
        marker.wrapperView = new DestinationPinMarkerWrapperView(params.context);
        params.mapSource.addOverlayViewWithAnchor(marker.wrapperView, 0.5F, 1.0F,
                MapUtils.dipToPx(params.context, 6.0F));
        marker.wrapperView.playFadeIn();
        return marker;
    }

    /**
     * Gives 0 when no view exists, and also before the view has been laid out, since
     * View.getHeight is 0 until then.
     */
    public int getMarkerHeight(PinRequestParams params) {
        View view = wrapperView;
        if (view != null) {
            return view.getHeight();
        }
        return 0;
    }

    public DestinationPinMarkerWrapperView getWrapperView() {
        return wrapperView;
    }

    /**
     * Nothing is stored here; the listener goes straight into the view's arrival playback, so
     * without a view it is never called.
     */
    public void setListener(DestinationPinMarkerView.OnFinishListener listener) {
        if (wrapperView != null) {
            wrapperView.playArrival(listener);
        }
    }

    public void show() {
        if (wrapperView != null) {
            wrapperView.showSuccess();
        }
    }

    /**
     * Detaches wrapperView from its parent and redraws the map view; wrapperView is not cleared here.
     */
    public void removeMarker2(PinRequestParams params) {
        if (params == null) {
            return;
        }
        Logger.logWarn("Destinationpinmarker", "removeMarker()");
        if (wrapperView != null) {
            ViewParent parent = wrapperView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(wrapperView);
            }
        }
        // The redraw runs whenever params is non-null, even when there was no view to detach.
        params.mapSource.invalidateMapView();
    }

    public void hide() {
        if (wrapperView != null) {
            wrapperView.reset();
        }
    }

    public void dismiss() {
        if (wrapperView != null) {
            wrapperView.startLoading();
        }
    }
}
