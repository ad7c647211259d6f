/*
 * Pairs a MapController with an Android Context, both fixed at construction, and keeps a
 * replaceable CarMarker overlay; attachView renders a given view into a bitmap through
 * MapUtils.viewToBitmap.
 */
package e.g.c.map;

import android.content.Context;
import android.view.View;

import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.sdk.core.map.MapController;

public class MapContainer {
    public final Context context;
    public final MapController mapController;
    public CarMarker overlay;

    public MapContainer(MapController controller, Context context) {
        this.mapController = controller;
        this.context = context;
    }

    private void onOverlayChanged(CarMarker marker) {
    }


    /**
     * A null view does nothing; otherwise rendering also overwrites the view's layout params.
     */
    public void attachView(View ui) {
        if(ui != null) {
            MapUtils.viewToBitmap(ui);
            if(this.overlay == null) {
                new MarkerOptions3();
            }
        }

    }
}
