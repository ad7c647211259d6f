/*
 * Holds one queued step for the sliding marker controller: the target location, whether the marker
 * may turn toward it, a rotation used only when RESUME jumps to it, the step duration, and
 * constraints that can make the controller skip it.
 */
package map.slide;

import sdk.car.movement.constraint.NodeConstraint;
import sdk.car.movement.location.NodeLocation;

import java.util.List;

// 路点，运动路点
public class SlidingNode {
    public NodeLocation point; // position
    /**
     * When false the controller plays the step with both angles 0.
     */
    public boolean rotatable;
    public float rotation; // rotation
    /**
     * A negative value makes the controller use 300; when the turn plays first, its time is taken
     * out of this.
     */
    public int duration; // duration of next movement
    /**
     * May be null or empty; the node is skipped when any constraint's check returns true for the
     * step from the current node.
     */
    public List<NodeConstraint> constraints;

    public SlidingNode(NodeLocation point, boolean rotatable, float rotation, int duration, List<NodeConstraint> constraints) {
        this.point = point;
        this.rotatable = rotatable;
        this.rotation = rotation;
        this.duration = duration;
        this.constraints = constraints;
    }

    public float getRotation() {
        return rotation;
    }

    public List<NodeConstraint> getConstraints() {
        return constraints;
    }

    public int getDuration() {
        return duration;
    }

    public NodeLocation getPoint() {
        return point;
    }

    public boolean isRotatable() {
        return rotatable;
    }

}
