// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): the engine's string buffer sizes.
package com.didi.hawiinav.swig;

public interface swig_hawiinav_didiConstants {
    int RG_MAX_SIZE_MSG = 256;
    int RG_MAX_SIZE_NAME = 64;
    int RG_MAX_SIZE_ROUTE_NAME = 64;
}
