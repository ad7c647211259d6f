/*
 * Callback reporting a heading change with a position and a flag.
 */
package app.navi.overlay.listener;

import com.didi.common.map.model.LatLng;

public interface HeadingListener {
    void onHeadingChanged(float f, LatLng latLng, boolean z);
}
