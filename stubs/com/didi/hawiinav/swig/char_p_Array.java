// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; here a plain list that the engine fills.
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
        return index < items.size() ? items.get(index) : null;
    }

    public void setitem(int index, String value) {
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, value);
    }

    public SWIGTYPE_p_p_char cast() {
        return null;
    }
}
