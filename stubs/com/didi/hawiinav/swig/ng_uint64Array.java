// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine array over a native pointer; with no native engine it holds only what the app sets.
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
        // An index past the items set gives null here, where SWIG's %array_class getitem reads
        // that native slot without a bounds check.
        return index < items.size() ? items.get(index) : null;
    }
}
