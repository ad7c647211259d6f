package e.g.c.map;

public interface MapCallback {
    /**
     * Receives the controller once the map has been created.
     */
    void onMapCreated(MapController controller);
}
