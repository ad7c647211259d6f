package walk.line;

import app.order.status.OrderStatusListener;

/**
 * The listener the sync trip's walk controllers hand the walk line's route and status to: the
 * walk line's own OrderStatusListener.
 */
public interface WalkRouteCallback extends OrderStatusListener {
}
