// Stand-in for the hybrid web-view SDK (not served): what hosts a hybrid page.
package com.didi.onehybrid.container;

import android.app.Activity;

import sdk.core.hybrid.ui.UpdateUIHandler;

public interface HybridableContainer {
    FusionWebView getWebView();

    Activity getActivity();

    UpdateUIHandler getUpdateUIHandler();
}
