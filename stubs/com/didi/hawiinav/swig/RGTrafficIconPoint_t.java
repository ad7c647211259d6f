// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a traffic icon point handed to the engine.
package com.didi.hawiinav.swig;

public class RGTrafficIconPoint_t {
}
