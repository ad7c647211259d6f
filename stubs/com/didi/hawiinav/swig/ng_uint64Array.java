// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; here a plain list that the engine fills.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

import java.util.ArrayList;
import java.util.List;

public class ng_uint64Array {
    private final List<BigInteger> items = new ArrayList<>();

    /** The array that starts at the pointer: empty, as no native engine fills it. */
    public static ng_uint64Array frompointer(BigInteger pointer) {
        return new ng_uint64Array();
    }

    public BigInteger getitem(int index) {
        return index < items.size() ? items.get(index) : null;
    }

    public void setitem(int index, BigInteger value) {
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, value);
    }

    /** The first item, as the engine takes a pointer to the array. */
    public BigInteger cast() {
        return items.isEmpty() ? null : items.get(0);
    }
}
