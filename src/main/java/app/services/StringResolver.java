package app.services;

/**
 * Looks up a string by an integer id.
 */
public interface StringResolver {
    String getStringById(int id);
}
