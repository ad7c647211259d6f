package map.control;

/**
 * Told when the map engine has drawn its first complete frame.
 */
public interface FrameCallback {
    /** The map is ready: its first frame is drawn. */
    void onMapReady();
}
