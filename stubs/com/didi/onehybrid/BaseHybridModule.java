// Stand-in for the hybrid web-view SDK (not served): base of the modules a page calls.
package com.didi.onehybrid;

import com.didi.onehybrid.container.HybridableContainer;

public class BaseHybridModule {
    protected HybridableContainer mHybridContainer;

    public BaseHybridModule(HybridableContainer container) {
        this.mHybridContainer = container;
    }
}
