/*
 * Single-method contract turning a route URL string into RouteLink segments.
 */
package navi.core;

import java.util.List;

public interface RouteLoader {
    List<RouteLink> loadSegments(String routeUrl);
}
