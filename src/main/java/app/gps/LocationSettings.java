package app.gps;

/**
 * The name the facade uses for LocationOptions: LocationSettings.LocationStrategy is the same enum.
 */
public class LocationSettings extends LocationOptions {
}
