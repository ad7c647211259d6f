package app.sdk.util.logging;

/**
 * A listener that a logger may hold for its owner; the file loggers keep none.
 */
public interface OnMapReadyListener {
}
