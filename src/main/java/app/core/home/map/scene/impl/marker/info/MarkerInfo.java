/*
 * Holds a map marker's name, position, icon, title and id. Equality and hash come from the id
 * alone, so two instances with the same id are equal, and so are two whose ids are both null.
 */
package app.core.home.map.scene.impl.marker.info;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;

public class MarkerInfo {
    public String name;
    public LatLng position;
    public BitmapDescriptor2 marker;
    public String title;
    public String id;

    @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MarkerInfo)) {
            return false;
        }
        MarkerInfo o = (MarkerInfo) obj;
        return TextUtils.equals(id, o.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

}
