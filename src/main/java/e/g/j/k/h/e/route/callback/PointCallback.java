/*
 * Receives point changes as PointKey values and a dismiss notice.
 */
package e.g.j.k.h.e.route.callback;

import e.g.j.k.h.e.route.model.PointKey;

public interface PointCallback {
    void onPointChanged(PointKey point);

    void onDismiss();
}
