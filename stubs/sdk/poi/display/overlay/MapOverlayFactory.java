// Stand-in for the maker's POI display SDK factory (not served): builds an overlay for a map that
// keeps the end icons and slide request it is given and whether it shows; nothing is drawn.
package sdk.poi.display.overlay;

import app.sliding.model.SlideRequest;
import app.marker.BitmapDescriptor2;
import app.sdk.core.map.MapController;

public class MapOverlayFactory {

    public static MapOverlay create(MapController map) {
        return new KeptOverlay();
    }

    static class KeptOverlay implements MapOverlay {
        BitmapDescriptor2 destination;
        BitmapDescriptor2 origin;
        SlideRequest request;
        boolean shown;
        boolean destroyed;

        @Override
        public void setEndpoints(BitmapDescriptor2 destination, BitmapDescriptor2 origin) {
            this.destination = destination;
            this.origin = origin;
        }

        @Override
        public void setAddress(SlideRequest request) {
            this.request = request;
        }

        @Override
        public void show(boolean animate) {
            shown = !destroyed;
        }

        @Override
        public void hide(boolean animate) {
            shown = false;
        }

        @Override
        public void destroy() {
            shown = false;
            destroyed = true;
        }
    }
}
