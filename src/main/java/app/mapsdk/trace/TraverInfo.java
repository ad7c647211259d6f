package app.mapsdk.trace;

/** The trip trace the navigation API takes with setTraverId and hands on. */
public class TraverInfo {
}
