// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): the engine's dead-reckoning link info.
package com.didi.hawiinav.swig;

public class VDRLinkInfo_t {
}
