package app.services;

/**
 * Supplies a time as a long count of milliseconds.
 */
public interface TimeProvider {
    long getTimeMillis();
}
