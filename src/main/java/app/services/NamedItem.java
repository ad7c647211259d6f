package app.services;

/**
 * Contract for objects that expose a name string.
 */
public interface NamedItem {
    String getName();
}
