/*
 * Callback receiving start, driver and end positions plus a PassPointInfo when the points change.
 */
package app.navi.overlay.listener;

import com.didi.common.map.model.LatLng;

import navigation.model.PassPointInfo;

public interface TrackListener {
    void onPointsChanged(LatLng start, LatLng driver, LatLng end, PassPointInfo passPointInfo);
}
