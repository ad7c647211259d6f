// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; here a plain list that the engine fills.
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
        return index < items.size() ? items.get(index) : 0;
    }

    public void setitem(int index, int value) {
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, value);
    }

    public SWIGTYPE_p_unsigned_short cast() {
        return null;
    }
}
