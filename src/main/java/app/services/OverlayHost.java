package app.services;

import android.app.Activity;
import android.view.ViewManager;

/**
 * Contract for a host that gives a ViewManager and an Activity and offers hide and show calls.
 */
public interface OverlayHost {
    ViewManager getViewManager();

    Activity getActivity();

    void hide();

    void show();
}
