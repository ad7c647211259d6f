/*
 * Static factory that returns a new DefaultRouteMatcher, typed as RouteMatcher, on every call.
 */
package e.g.j.u.c.factory;

import core.sdk.nav.route.engine.matcher.DefaultRouteMatcher;
import core.sdk.nav.route.engine.matcher.RouteMatcher;

public class LineFactory {
    public static RouteMatcher create() {
        return new DefaultRouteMatcher();
    }
}
