// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; with no native engine it holds only what the app sets.
package com.didi.hawiinav.swig;

import java.util.ArrayList;
import java.util.List;

public class char_p_Array {
    private final List<String> items = new ArrayList<>();

    /** The array that starts at the pointer: empty, as no native engine fills it. */
    public static char_p_Array frompointer(SWIGTYPE_p_p_char pointer) {
        return new char_p_Array();
    }

    public String getitem(int index) {
        // An index past the items set gives null here, where SWIG's %array_class getitem reads
        // that native slot without a bounds check.
        return index < items.size() ? items.get(index) : null;
    }
}
