/*
 * Callback contract that delivers a rotation, a LatLng and a boolean flag together.
 */
package navigation.listener;

import com.didi.common.map.model.LatLng;

public interface PositionListener {
  void onPositionChanged(float rotate, LatLng latLng, boolean isFresh);
}
