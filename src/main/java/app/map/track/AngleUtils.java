/*
 * Angle helpers in degrees for marker rotation: the bearing from one coordinate to another, a
 * signed difference folded into -180..180, and unwrapping a target angle so a turn takes the short
 * way.
 */
package app.map.track;

import com.didi.map.outer.model.LatLng;

public class AngleUtils {
  // 起点角度比终点角度大 180 度以上时，终点加一圈（360 度），
  // 例如从 350 度转到 10 度时改为转到 370 度，避免动画绕远路。
  public static float unwrapAngle(float src, float dst) {
    if (src -dst > 180.0)
      return 360 + dst;
    if (dst - src > 180.0)
      return dst - 360;
    return dst;
  }

  // 根据点获取图标转的角度  l1->l2
  public static float bearingBetween(LatLng l1, LatLng l2) {
    if (l1 == null || l2 == null) {
      return 0.0f;
    }
    double lat1 = l1.latitude;
    double lng1 = l1.longitude;
    double lat2 = l2.latitude;
    double lng2 = l2.longitude;

    // atan2 of the latitude and longitude deltas gives an angle counterclockwise from east, and 90
    // minus it in degrees measures clockwise from north; a point due east gives 90 - 0 = 90.
    return (float)(90 - Math.atan2(lat2 - lat1, lng2 - lng1) / Math.PI * 180.0);
  }

  /**
   * 求两个角之间的差值
   *
   * @return 返回值的正负号代表顺时针或反时针
   */
  public static float angleDiff(float a, float b) {
    float diff = a - b;
    if (diff < -180) {
      diff += 360;
    }

    if (diff > 180) {
      diff -= 360;
    }

    return diff;
  }
}
