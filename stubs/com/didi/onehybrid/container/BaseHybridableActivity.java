// Stand-in for the hybrid web-view SDK (not served): an activity hosting a FusionWebView; modules'
// UI events arrive in handleEvent.
package com.didi.onehybrid.container;

import android.app.Activity;

import sdk.core.hybrid.ui.UpdateUIHandler;

public abstract class BaseHybridableActivity extends Activity implements HybridableContainer {
    private final UpdateUIHandler updateUIHandler = this::handleEvent;

    public void handleEvent(String name, Object... objects) {
    }

    @Override
    public abstract FusionWebView getWebView();

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return updateUIHandler;
    }
}
