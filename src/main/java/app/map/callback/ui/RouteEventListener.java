/*
 * Listener for a route request's events: start, success and update each carry a NavigationDelegate
 * list with a feature string, alongside cancel, finish and error signals.
 */
package app.map.callback.ui;

import navigation.model.NavigationDelegate;

import java.util.ArrayList;

public interface RouteEventListener {
    void onStart();

    void onSuccess(ArrayList<NavigationDelegate> markerInfos, String feature);

    void onCancel();

    void onUpdate(ArrayList<NavigationDelegate> markerInfos, String feature);

    void onFinish();

    void onError();
}
