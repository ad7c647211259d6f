// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

public class RGMatchedRouteInfo_t {
    private BigInteger linkId;

    /**
     * This always returns null here, whereas SWIG reads native memory.
     */
    public BigInteger getLinkId() {
        return linkId;
    }
}
