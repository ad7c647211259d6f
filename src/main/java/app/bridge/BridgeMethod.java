/*
 * Contract for a bridge method that exposes only its name.
 */
package app.bridge;

public interface BridgeMethod {
    String getName();
}
