/*
 * Plain data holder for a place's index, name, address and detail text.
 */
package navigation.model;

public class PlaceInfo {
  public int index;
  public String name;
  public String address;
  public String detail;
}
