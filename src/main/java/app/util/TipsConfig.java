/*
 * Plain holder of the settings DToast reads: public fields that callers set directly, with getters
 * returning them unchanged. Nothing is validated or defaulted here, so unset references stay null.
 */
package app.util;

import android.view.View;

/**
 * What DToast shows and where: its view, position, margins and window animation (0 for the
 * default).
 */
public class TipsConfig {

    public View view;
    public TipsPosition position;
    public Margin margin;
    public int animation;

    public enum TipsPosition {
        /**
         * Constants are used by name as they stand, including BOTTON.
         */
        TOP, CENTER, BOTTON, FILL_HORIZONTAL, FILL_TOP_HORIZONTAL, FILL_BOTTOM_HORIZONTAL
    }

    /** Window margins, as fractions of the screen. */
    public static class Margin {
        public float vertical;
        public float horizontal;
    }

    public View getView() {
        return view;
    }

    public TipsPosition getPosition() {
        return position;
    }

    public Margin getMargin() {
        return margin;
    }

    public int getAnimation() {
        return animation;
    }
}
