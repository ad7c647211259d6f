/*
 * Carries the map controller and context that LocationComponent.applyData uses to set itself up.
 */
package app.map.location.marker;

import android.content.Context;

import app.sdk.core.map.MapController;

public class LocationInitParams {

    public MapController map;
    public Context context;

    public LocationInitParams(MapController map, Context context) {
        this.map = map;
        this.context = context;
    }
}
