/*
 * Registration point for a stop-change callback and a point-change callback.
 */
package e.g.j.k.h.e.route.callback;

public interface CallbackRegistry {
    void setStopListener(RouteCallback stop);

    void setPointListener(PointCallback point);
}
