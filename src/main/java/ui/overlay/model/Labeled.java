/*
 * Declares a single getter for an object's text label.
 */
package ui.overlay.model;

public interface Labeled
{
    String getLabel();
}
