/*
 * Turns a distance in meters into a short Chinese label: empty up to 25, whole meters below 1000,
 * otherwise kilometers with one decimal.
 */
package app.navi.camera;

public class DistanceFormatter {
    public static String formatDistance(int meters) {
        String unit;
        if (meters <= 25) {
            return "";
        }
        if (meters < 1000) {
            return meters + "米";
        }
        String text = String.format("%.1f", new Object[]{Double.valueOf(((double) meters) / 1000.0d)});
        // A trailing ".0" is dropped, so 2000 gives "2公里" while 1500 gives "1.5公里".
        if (text.endsWith(".0")) {
            unit = text.substring(0, text.length() - 2);
        } else {
            unit = text;
        }
        return unit + "公里";
    }
}
