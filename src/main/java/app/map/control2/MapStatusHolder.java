/*
 * Keeps one PolyLine in a static field shared across the process, read and written with no
 * synchronization.
 */
package app.map.control2;

import app.map.line.PolyLine;

public class MapStatusHolder {
    public static PolyLine currentStatus;

    public static PolyLine getCurrentStatus() {
        return currentStatus;
    }

    public static void setCurrentStatus(PolyLine polyLine) {
        currentStatus = polyLine;
    }


    /**
     * Returns true only for a non-null line whose elevation equals exactly 11.0F and whose options
     * report visible; the float comparison is exact, so 11.0001F fails.
     */
    public static boolean isZoomLevelEleven(PolyLine polyLine) {
        if ((polyLine != null)
                && polyLine.getElevation() == 11.0F
                && polyLine.options.isVisible()) {
            return true;
        }
        return false;
    }
}
