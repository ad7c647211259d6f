// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; here a plain list that the engine fills.
package com.didi.hawiinav.swig;

import java.util.ArrayList;
import java.util.List;

public class RGTrafficLine_tArray {
    private final List<RGTrafficLine_t> items = new ArrayList<>();

    /** The array that starts at the pointer: empty, as no native engine fills it. */
    public static RGTrafficLine_tArray frompointer(RGTrafficLine_t pointer) {
        return new RGTrafficLine_tArray();
    }

    public RGTrafficLine_t getitem(int index) {
        return index < items.size() ? items.get(index) : null;
    }

    public void setitem(int index, RGTrafficLine_t value) {
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, value);
    }

    /** The first item, as the engine takes a pointer to the array. */
    public RGTrafficLine_t cast() {
        return items.isEmpty() ? null : items.get(0);
    }
}
