package app.common.framework.components.departure.departurestate;

/**
 * The listener a departure page hands the departure store; the store keeps it for the page.
 */
public interface DepartureListener {
}
