package e.g.j.s.pinmarker;

import android.view.ViewGroup;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerWrapperView;

import app.poi.confirm.LocationRequestParams;
import app.map.poi.PoiMapUtils;
import app.address.model2.Logger;

/**
 * Holds the pin view placed on the map. Every method except create accepts a missing view and then
 * does nothing.
 */
public class PinMarker {

    public static final String TAG = "a";
    public PoiConfirmMarkerWrapperView v = null;

    /**
     * Returns null when the params or their context is null, before anything is logged or added to
     * the map.
     */
    public static PinMarker create(LocationRequestParams locationRequestParams, LatLng latLng) {
        if (locationRequestParams == null || locationRequestParams.context == null) {
            return null;
        }
        Logger.logWarn("pinmarker", "addMarker()");

        //创建结果对象
        PinMarker pinMarker = new PinMarker();
        //创建pin 的view
        pinMarker.v = new PoiConfirmMarkerWrapperView(locationRequestParams.context);
        //把view放到 地图上面
        locationRequestParams.map.addOverlayViewWithAnchor(pinMarker.v, 0.5f, 1f, PoiMapUtils.dpToPx(locationRequestParams.context, 6f));

        pinMarker.v.animateIn();
        return pinMarker;
    }

    public int getHeight(LocationRequestParams param) {
        if (v != null) {
            return v.getHeight();
        }
        // Returns 0 when no view exists.
        return 0;
    }

    public PoiConfirmMarkerWrapperView getView() {
        return v;
    }

    public void setListener(PoiConfirmMarkerView.OnFinishListener onFinishListener) {
        if (v != null) {
            v.startShow(onFinishListener);
        }
    }

    public void show() {
        if (v != null) {
            v.pin();
        }
    }

    public void remove(LocationRequestParams params) {
        if (params == null) {
            return;
        }
        Logger.logWarn("pinmarker", "removeMarker()");
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        v = null;
        params.map.invalidateMapView();
    }

    public void expand() {
        if (v != null) {
            v.reset();
        }
    }

    public void collapse() {
        if (v != null) {
            v.startLoading();
        }
    }
}
