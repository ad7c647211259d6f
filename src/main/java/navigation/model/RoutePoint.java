/*
 * Route point with a null LatLng, index 0 and segmentIndex -1 until set.
 */
package navigation.model;

import com.didi.common.map.model.LatLng;

public class RoutePoint {
  public LatLng point = null;
  public int index = 0;
  public int segmentIndex = -1;
}
