/*
 * Wraps one marker view, a DepartureMarkerWrapperView, that addMarker attaches to a MapController
 * as an overlay. The instance methods forward to that wrapper and skip silently when it is null,
 * so a DepartureMarker built without addMarker does nothing.
 */
package keyreport.map.overlay;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.keyreport.ui.widge.DepartureMarkerView;
import com.didi.sdk.keyreport.ui.widge.DepartureMarkerWrapperView;

import app.sdk.core.map.MapController;

public class DepartureMarker {

    public static final String TAG = "b";
    public DepartureMarkerWrapperView wrapper = null;

    /**
     * 加载marker视图
     */
    public static DepartureMarker addMarker(Context context, MapController mapView) {
        // TAG is used as it stands for all log lines of this class.
        Log.i(TAG,"addDepartureMarker()");
        // Returns null when either argument is missing, so callers must check the result before
        // use.
        if (context == null || mapView == null) {
            return null;
        }
        DepartureMarker marker = new DepartureMarker();
        marker.wrapper = new DepartureMarkerWrapperView(context);
        // The wrapper is attached to the map with the fractions 0.5f and 1f, which the map
        // controller interprets.
        mapView.addOverlayView(marker.wrapper, 0.5f, 1f);

        Log.i(TAG,"addDepartureMarker()  执行");
        return marker;
    }

    /**
     * Only asks the map view to invalidate, and does nothing for a null map. It neither clears nor
     * detaches this class's wrapper.
     */
    public static void removeMarker(MapController mapView) {
        Log.i(TAG,"removeMarker()");
        if (mapView != null) {
            mapView.invalidateMapView();
        }
    }

    public void clear() {
        if (wrapper != null) {
            wrapper.clear();
        }
    }

    public void setPosition(int offsetX, int offsetY, int distance) {
       if (wrapper != null) {
            wrapper.setPosition(offsetX, offsetY, distance);
        }
    }

    public void setListener(DepartureMarkerView.Listener listener) {
         if (wrapper != null) {
            wrapper.setListener(listener);
        }
    }

    /**
     * Reports 0 when there is no wrapper. Otherwise it returns the wrapper's current view height.
     */
    public int getHeight() {
         if (wrapper != null) {
            return wrapper.getHeight();
        } else {
            return 0;
        }
    }

    public DepartureMarkerWrapperView getView() {
        return wrapper;
    }

    public void show() {
        if (wrapper != null) {
            wrapper.show();
        }
    }

    public void hide() {
        if (wrapper != null) {
            wrapper.hide();
        }
    }
}
