package e.g.j.u.c.factory;

import e.s.a.b.a.b.DefaultRouteMatcher;
import e.s.a.b.a.b.RouteMatcher;

public class LineFactory {
    /**
     * Builds a new DefaultRouteMatcher on every call; nothing is cached.
     */
    public static RouteMatcher create() {
        return new DefaultRouteMatcher();
    }
}
