/*
 * Holds one static flag, false at start, that the setter writes and readers take straight from the
 * public field.
 */
package app.sdk.business.departure.core;

/**
 * Whether the departure page is the active page, as the main page sets it for the departure
 * events.
 */
public class EventTracker {
    public static boolean departurePageActive;

    public static void setDeparturePageIsActive(boolean active) {
        departurePageActive = active;
    }
}
