/*
 * Carries the pin's stopping point as longitude and latitude, plus the int codes type and method
 * and a first-move flag.
 */
package app.common.departure.map.pickup.departurestate;

/**
 * One move of the departure pin for the pin-move event: where it stopped, how it was moved and
 * whether it was the first move.
 */
public class PinMoveEvent {
    public double lng;
    public double lat;
    public int type;
    public int method;
    public boolean isFirst;
}
