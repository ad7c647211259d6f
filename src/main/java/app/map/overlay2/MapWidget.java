/*
 * Contract for controls laid over the map. attachTo adds views to a parent, onSizeChanged passes
 * on the map's size, and release ends the widget. Corner and Side turn stored numbers back into
 * enum values.
 */
package app.map.overlay2;

import android.view.ViewGroup;

/**
 * A control drawn over the in-house map (the scale bar, the zoom buttons), placed at a corner of
 * the map with margins on its sides.
 */
public interface MapWidget {
    /** Where on the map a widget sits; the index is the map's anchor number. */
    enum Corner {
        /**
         * Indexes 0 to 5 follow declaration order.
         */
        LEFT_BOTTOM(0),
        RIGHT_BOTTOM(1),
        RIGHT_TOP(2),
        LEFT_TOP(3),
        CENTER_BOTTOM(4),
        CENTER_TOP(5);

        public final int index;

        Corner(int index) {
            this.index = index;
        }

        /** The corner of this anchor number; an unknown number is the left bottom. */
        public static Corner fromIndex(int index) {
            // A linear search over six values; for example, fromIndex(2) gives RIGHT_TOP.
            for (Corner corner : values()) {
                if (corner.index == index) {
                    return corner;
                }
            }
            return LEFT_BOTTOM;
        }
    }

    /** A side of a widget; direction indexes its margin and ratio arrays. */
    enum Side {
        /**
         * A margin or ratio array is therefore four long, in the order left, right, bottom, top.
         */
        LEFT(0),
        RIGHT(1),
        BOTTOM(2),
        TOP(3);

        public final int direction;

        Side(int direction) {
            this.direction = direction;
        }

        /** The side of this direction; an unknown one is the left. */
        public static Side fromIndex(int direction) {
            for (Side side : values()) {
                if (side.direction == direction) {
                    return side;
                }
            }
            // So fromIndex(7) or fromIndex(-1) gives LEFT.
            return LEFT;
        }
    }

    /** Adds the widget's views to the map's overlay layout; false when it has none to add. */
    boolean attachTo(ViewGroup parent);

    void onSizeChanged(int width, int height);

    void release();
}
