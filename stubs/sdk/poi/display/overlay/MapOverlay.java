// Stand-in for the maker's POI display SDK overlay (not served): the layer that slides the cars of
// a slide request along their tracks, between the route's two end icons.
package sdk.poi.display.overlay;

import app.sliding.model.SlideRequest;
import app.marker.BitmapDescriptor2;

public interface MapOverlay {
    void setEndpoints(BitmapDescriptor2 destination, BitmapDescriptor2 origin);

    void setAddress(SlideRequest request);

    void show(boolean animate);

    void hide(boolean animate);

    void destroy();
}
