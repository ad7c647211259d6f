// Stand-in for the maker's POI display SDK overlay (not served): the floating card that shows the
// address a sliding pin rests on between the route's two end icons.
package sdk.poi.display.overlay;

import app.address.result.AddressResult;
import app.marker.BitmapDescriptor2;

public interface MapOverlay {
    void setEndpoints(BitmapDescriptor2 destination, BitmapDescriptor2 origin);

    void setAddress(AddressResult address);

    void show(boolean animate);

    void hide(boolean animate);

    void destroy();
}
