/*
 * Host callbacks: receive a map dialog fragment and supply passenger identity.
 */
package map.business;

import androidx.fragment.app.DialogFragment;

public interface BusinessListener {

    public void onMapEvent(DialogFragment mapEvent);

    public String getPassengerId();

    public String getPhoneNum();
}
