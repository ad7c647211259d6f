// Stand-in for the Omega analytics SDK's toggle service interface (the maker's, not served).
package com.didichuxing.omega.sdk.init.impl;

public interface IOmegaToggleService {
    void addToggleStateChangeListener(ToggleStateChangeListener listener);

    void removeToggleStateChangeListener(ToggleStateChangeListener listener);

    <T> T getParams(String toggleName, String name, T def);

    boolean allow(String toggleName);

    interface ToggleStateChangeListener {
        void onStateChanged();
    }
}
