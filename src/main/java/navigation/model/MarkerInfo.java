/*
 * Plain data holder for a marker's text, index, position and bitmap icon; position and icon start
 * null.
 */
package navigation.model;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

public class MarkerInfo {
    public String title;
    public String snippet;
    public int index;
    public LatLng position = null;
    public Bitmap icon = null;

    public MarkerInfo() {
    }
}
