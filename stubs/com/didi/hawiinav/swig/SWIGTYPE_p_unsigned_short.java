// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an opaque native pointer.
package com.didi.hawiinav.swig;

public class SWIGTYPE_p_unsigned_short {
}
