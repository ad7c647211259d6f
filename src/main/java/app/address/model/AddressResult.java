/*
 * A single immutable int code, fixed at construction, with no other state or behaviour.
 */
package app.address.model;

/**
 * The outcome of checking an address request: 1 when every check passed, else the number of the
 * first check that failed (AddressValidator).
 */
public class AddressResult {
    public final int code;

    public AddressResult(int code) {
        this.code = code;
    }
}
