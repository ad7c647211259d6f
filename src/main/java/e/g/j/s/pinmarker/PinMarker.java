/*
 * Wraps the center pin view that sits on the map as an overlay. create builds the view, adds it
 * anchored at its bottom-center with a 6 dp offset, and starts its entry animation. The other
 * methods forward to the view and do nothing once the view is null. remove detaches the view from
 * its parent, drops the reference and redraws the map, after which the instance does nothing.
 */
package e.g.j.s.pinmarker;

import android.view.ViewGroup;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerWrapperView;

import app.poi.confirm.LocationRequestParams;
import app.map.poi.PoiMapUtils;
import app.address.model2.Logger;

public class PinMarker {

    public static final String TAG = "a";
    public PoiConfirmMarkerWrapperView markerView = null;

    /**
     * Returns null when the parameters or their context are missing, so callers must null-check
     * the result.
     */
    public static PinMarker create(LocationRequestParams locationRequestParams, LatLng latLng) {
        if (locationRequestParams == null || locationRequestParams.context == null) {
            return null;
        }
        Logger.logWarn("pinmarker", "addMarker()");

        //创建结果对象
        PinMarker pinMarker = new PinMarker();
        //创建pin 的view
        pinMarker.markerView = new PoiConfirmMarkerWrapperView(locationRequestParams.context);
        //把view放到 地图上面
        locationRequestParams.map.addOverlayViewWithAnchor(pinMarker.markerView, 0.5f, 1f, PoiMapUtils.dpToPx(locationRequestParams.context, 6f));

        // The entry animation starts only after the view has been added to the map.
        pinMarker.markerView.animateIn();
        return pinMarker;
    }

    /**
     * The parameter is not used; the height comes from the view and is 0 once the view has been
     * removed.
     */
    public int getHeight(LocationRequestParams param) {
        if (markerView != null) {
            return markerView.getHeight();
        }
        return 0;
    }

    public PoiConfirmMarkerWrapperView getView() {
        return markerView;
    }

    /**
     * Passing the listener goes through startShow, so setting it also starts the view's show
     * sequence.
     */
    public void setListener(PoiConfirmMarkerView.OnFinishListener onFinishListener) {
        if (markerView != null) {
            markerView.startShow(onFinishListener);
        }
    }

    public void show() {
        if (markerView != null) {
            markerView.pin();
        }
    }

    /**
     * With null parameters the method returns early and the view stays attached.
     */
    public void remove(LocationRequestParams params) {
        if (params == null) {
            return;
        }
        Logger.logWarn("pinmarker", "removeMarker()");
        // The view is detached only when its parent is a ViewGroup; the reference is cleared and
        // the map redrawn regardless.
        if (markerView != null && markerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) markerView.getParent()).removeView(markerView);
        }
        markerView = null;
        params.map.invalidateMapView();
    }

    /**
     * Forwards to the view's reset.
     */
    public void expand() {
        if (markerView != null) {
            markerView.reset();
        }
    }

    /**
     * Switches the pin view into its loading state.
     */
    public void collapse() {
        if (markerView != null) {
            markerView.startLoading();
        }
    }
}
