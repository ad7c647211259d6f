/*
 * A single-method interface, so a lambda can serve as the supplier.
 */
package app.log;

/**
 * Gives a value each time it is asked (for example the logged-in phone).
 */
public interface ValueSupplier<T> {
    T get();
}
