/*
 * Screen-positioned marker with a size and a left or right direction that can be staged, updated,
 * then applied.
 */
package map.poi.recommend;

public interface MapMarker extends Comparable<MapMarker> {
    int DIRECTION_LEFT = 0;
    int DIRECTION_RIGHT = 1;

    double getScreenX();

    double getScreenY();

    int getDirection();

    float getHeight();

    float getWidth();

    void setDirection(int direction);

    void updateDirection(int direction);

    void apply();
}
