package map.business;

import a.m.a.b_2;

/**
 * Callback for map events; also supplies the passenger id and phone number.
 */
public interface BusinessListener {

    public void onMapEvent(b_2 mapEvent);

    public String getPassengerId();

    public String getPhoneNum();
}
