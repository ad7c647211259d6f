/*
 * Is one POI shown as a marker. Two items are equal when their ids match under TextUtils.equals,
 * where two null ids also count as equal, and position and style are ignored. updatePoiMarkers
 * relies on this to reuse a marker when the same POI comes back with a new position or style.
 */
package app.map.poi.select.model;

import android.text.TextUtils;

import app.marker.BitmapDescriptor2;

import com.didi.common.map.model.LatLng;

public class PoiItem {

    public String id;
    public LatLng position;
    public BitmapDescriptor2 style;

    @Override
    public boolean equals(Object obj) {
        if (obj==null){
            return false;
        }
        if (!(obj instanceof PoiItem)){
            return false;
        }
        PoiItem      item = (PoiItem) obj;
        if (!TextUtils.equals(item.id,id)) {
            return false;
        }

        return true;
    }
}
