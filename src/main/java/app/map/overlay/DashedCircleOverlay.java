/*
 * Circle overlay that adds a dash phase setting to the circle contract.
 */
package app.map.overlay;

public interface DashedCircleOverlay extends CircleOverlay {
    void setDashPhase(float phase);
}
