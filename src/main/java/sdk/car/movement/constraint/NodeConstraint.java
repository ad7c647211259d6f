/*
 * A yes-or-no test on a move from one location to another.
 */
package sdk.car.movement.constraint;

import sdk.car.movement.location.NodeLocation;

/**
 * A rule that a move between two nodes must not break: a node for which it holds is skipped.
 */
public interface NodeConstraint {
    boolean check(NodeLocation from, NodeLocation to);
}
