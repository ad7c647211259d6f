/*
 * Enum of the two navigation types: car and walking.
 */
package navigation.model;

public enum NaviType {
  NAVI_TYPE_CAR,
  NAVI_TYPE_WALK;

  private NaviType() {
  }
}
