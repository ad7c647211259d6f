/*
 * Receives the outcome of a walking-route request: either the converted routes or the I/O error.
 */
package walk.route.api;

import navigation.model.NavigationDelegate;

import java.io.IOException;
import java.util.ArrayList;

public interface WalkRouteCallback {
    void onRouteLoaded(ArrayList<NavigationDelegate> naviRoutes);
    void onFailure(IOException e);
}
