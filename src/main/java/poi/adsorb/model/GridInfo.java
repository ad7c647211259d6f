/*
 * Mutable holder of coordinate, row, column and level fields, with no logic.
 */
package poi.adsorb.model;

public class GridInfo {

    public double latitude;

    public double longitude;

    public int row;

    public int column;

    public int level;

    public int height;

    public int zoomLevel;
}
