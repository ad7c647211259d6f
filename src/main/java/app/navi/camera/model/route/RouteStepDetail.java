/*
 * Holds a route's steps in a list plus one separately held flag step, with bounds-checked lookup
 * by position.
 */
package app.navi.camera.model.route;

import java.util.ArrayList;
import java.util.List;

/** The steps of a route (type, style, index, whether highlighted) and its flag step. */
public class RouteStepDetail {
    /**
     * Final and created empty; it is filled in place by whoever builds the route.
     */
    public final List<StepDetailInfo> steps = new ArrayList<>();
    /**
     * Null until it is set; nothing ties it to an entry of steps.
     */
    public StepDetailInfo flagStep;

    public static class StepDetailInfo {
        public int type;
        public int style;
        public int index;
        public boolean highlighted;

        public boolean isHighlighted() {
            return highlighted;
        }

        public int getType() {
            return type;
        }

        public int getStyle() {
            return style;
        }

        public int getIndex() {
            return index;
        }
    }

    /** Null past the last step. */
    public StepDetailInfo getStep(int index) {
        // Negative and too-large indexes both give null: with 3 steps, getStep(3) and getStep(-1)
        // are null and getStep(2) is the last step.
        return index >= 0 && index < steps.size() ? steps.get(index) : null;
    }

    public StepDetailInfo getFlagStep() {
        return flagStep;
    }
}
