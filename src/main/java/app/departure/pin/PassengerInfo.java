/*
 * Getters for a passenger's departure time, trip flags, identifiers, phone number and token.
 */
package app.departure.pin;

public interface PassengerInfo {
    long getDepartTime();
    boolean isBusinessTrip();
    boolean isLoggedIn();
    String getPassengerId();
    String getPhoneNum();
    String getToken();
}
