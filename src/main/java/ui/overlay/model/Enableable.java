/*
 * Declares one boolean query for whether something is enabled.
 */
package ui.overlay.model;

public interface Enableable {
    boolean isEnabled();
}
