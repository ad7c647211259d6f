/*
 * Screen box and a left or right label side that layout code reads, changes and then commits
 * through apply().
 */
package app.map.departure.circle;

public interface Marker2 extends Comparable<Marker2> {
    int DIRECTION_LEFT = 0;
    int DIRECTION_RIGHT = 1;

    double getScreenX();

    double getScreenY();

    float getWidth();

    float getHeight();

    void setDirection(int direction);

    int getDirection();

    void apply();

    void updateDirection(int dir);
}
