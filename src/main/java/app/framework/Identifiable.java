/*
 * Declares a single string id accessor for objects that carry an id.
 */
package app.framework;

public interface Identifiable {
    String getId();
}
