// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a toggle's experiment parameters as the engine reads them.
package com.didi.hawiinav.swig;

public class ApolloExperiment {
    public int getParam(byte[] key, int defaultValue) {
        return defaultValue;
    }

    public float getParam(byte[] key, float defaultValue) {
        return defaultValue;
    }
}
