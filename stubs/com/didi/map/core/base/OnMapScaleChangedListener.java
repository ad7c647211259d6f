// Stand-in for the in-house map engine's scale listener interface.
package com.didi.map.core.base;

public interface OnMapScaleChangedListener {
    /** What changed: the scale itself, or the whole scale level. */
    enum ScaleChangedType {
        SCALE_CHANGED,
        SCALE_LEVEL_CHANGED
    }

    void onScaleChanged(ScaleChangedType type);
}
