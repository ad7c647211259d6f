package app.services;

/**
 * Single-method contract that supplies an identifier string.
 */
public interface IdentifierProvider {
    String getIdentifier();
}
