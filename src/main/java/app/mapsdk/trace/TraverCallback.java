package app.mapsdk.trace;

/** A trip trace listener the navigation API takes with setTraverId and hands on. */
public interface TraverCallback {
}
