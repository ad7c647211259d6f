// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; with no native engine it holds only what the app sets.
package com.didi.hawiinav.swig;

import java.util.ArrayList;
import java.util.List;

public class ng_wcharArray {
    private final List<Integer> items = new ArrayList<>();

    /** The array that starts at the pointer: empty, as no native engine fills it. */
    public static ng_wcharArray frompointer(SWIGTYPE_p_unsigned_short pointer) {
        return new ng_wcharArray();
    }

    public int getitem(int index) {
        // An index past the items set gives 0 here, where SWIG's %array_class getitem reads that
        // native slot without a bounds check.
        return index < items.size() ? items.get(index) : 0;
    }
}
