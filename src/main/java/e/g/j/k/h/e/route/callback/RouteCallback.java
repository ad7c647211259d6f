/*
 * Receives changed route stops and a dismiss notice.
 */
package e.g.j.k.h.e.route.callback;

import e.g.j.k.h.e.route.model.RouteStop;

public interface RouteCallback {
    void onStopChanged(RouteStop stop);

    void onDismiss();
}
