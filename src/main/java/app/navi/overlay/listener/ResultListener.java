/*
 * Callback reporting success or failure together with a NavigationDelegate.
 */
package app.navi.overlay.listener;

import navigation.model.NavigationDelegate;

public interface ResultListener {
    void onResult(boolean success, NavigationDelegate navigationDelegate);
}
