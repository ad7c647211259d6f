// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; with no native engine it holds only what the app sets.
package com.didi.hawiinav.swig;

import java.util.ArrayList;
import java.util.List;

public class RGTrafficIconPoint_tArray {
    private final List<RGTrafficIconPoint_t> items = new ArrayList<>();

    /** The array that starts at the pointer: empty, as no native engine fills it. */
    public static RGTrafficIconPoint_tArray frompointer(RGTrafficIconPoint_t pointer) {
        return new RGTrafficIconPoint_tArray();
    }

    public RGTrafficIconPoint_t getitem(int index) {
        return index < items.size() ? items.get(index) : null;
    }

    public void setitem(int index, RGTrafficIconPoint_t value) {
        // Grows the list and fills any gap with null, where SWIG's %array_class setitem writes
        // into its fixed native block without checking the index.
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, value);
    }

    /** The first item, as the engine takes a pointer to the array. */
    public RGTrafficIconPoint_t cast() {
        return items.isEmpty() ? null : items.get(0);
    }
}
