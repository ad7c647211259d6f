// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a pointer to a pointer that an engine call sets to its array.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

public class ng_uint64_pp {
    private BigInteger value;

    public ng_uint64_pp cast() {
        return this;
    }

    public BigInteger value() {
        return value;
    }
}
