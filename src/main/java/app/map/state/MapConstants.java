/*
 * Shared integer modes and on/off flags, plus string identifiers for map types.
 */
package app.map.state;

public class MapConstants {

	public static final int MODE_NONE = 0;
	public static final int MODE_SELECT = 1;

	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = 0;

	public static final String TYPE_PS = "ps";
	public static final String TYPE_CF = "cf";
	public static final String TYPE_CF_FIRST = "cf_first";
	public static final String TYPE_CROSS = "cfcross";
	public static final String TYPE_CROSS_FIRST = "cfcross_first";
	public static final String TYPE_STATION = "didistation";

	/**
	 * Calls equals on the constant, so a null type gives false instead of throwing; only the
	 * station identifier matches.
	 */
	public static boolean isStationType(String mapType) {
		return TYPE_STATION.equals(mapType);
	}
}
