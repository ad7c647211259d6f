/*
 * Callback that Marker2.hitTest invokes with the hit marker as its target.
 */
package app.map.line;

public interface MarkerClickListener {
    void onClick(Object target);
}
