// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a feature toggle as the engine reads it.
package com.didi.hawiinav.swig;

public class ApolloToggle {
    public boolean allow() {
        return false;
    }

    public ApolloExperiment getExperiment() {
        return null;
    }
}
