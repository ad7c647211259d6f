/*
 * Carries the Android context, map controller, host listener and type fields that map components
 * read, as DepartureMarker does in create and destroy. isPassenger starts as true.
 */
package map.business;

import android.content.Context;

import app.sdk.core.map.MapController;

import java.io.Serializable;

public class MapBusinessContext implements Serializable {

    public Context context;
    public MapController map;
    public BusinessListener listener;
    public String mapType;
    public String mapSdkType;
    public boolean isPassenger = true;
    public int bizId;

    public Context getContext() {
        return context;
    }

    public MapController getMap() {
        return map;
    }

}
