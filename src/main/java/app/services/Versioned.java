package app.services;

/**
 * Contract for objects that report a version string.
 */
public interface Versioned {
    String getVersion();
}
