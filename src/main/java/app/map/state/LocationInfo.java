/*
 * Bare holder of a coordinate with radius, code and tag integers.
 */
package app.map.state;

public class LocationInfo {
	public double lat;
	public double lng;

	public int radius;
	public int code;
	public int tag;
}
