// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; with no native engine it holds only what the app sets.
package com.didi.hawiinav.swig;

import java.util.ArrayList;
import java.util.List;

public class RGDIMarker_tArray {
    private final List<RGDIMarker_t> items = new ArrayList<>();

    /** The array that starts at the pointer: empty, as no native engine fills it. */
    public static RGDIMarker_tArray frompointer(RGDIMarker_t pointer) {
        return new RGDIMarker_tArray();
    }

    /**
     * This always returns null here, whereas SWIG's getitem reads native memory unchecked.
     */
    public RGDIMarker_t getitem(int index) {
        return index < items.size() ? items.get(index) : null;
    }
}
