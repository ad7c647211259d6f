package app.services;

/**
 * Contract for objects that expose a string id.
 */
public interface Identifiable {
    String getId();
}
