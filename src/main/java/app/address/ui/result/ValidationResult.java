/*
 * Holds one int code, set once in the constructor and never changed.
 */
package app.address.ui.result;

/**
 * The outcome of checking an address request: 1 when it may be sent, otherwise the code of the
 * first missing part.
 */
public class ValidationResult {
    public final int code;

    public ValidationResult(int code) {
        this.code = code;
    }
}
