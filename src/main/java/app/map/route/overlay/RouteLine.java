/*
 * Describes one route to draw: its points, name, colour and width resources, and z-index.
 * RouteOverlay resolves colorRes with getColor and widthRes with getDimensionPixelSize.
 */
package app.map.route.overlay;

import androidx.annotation.AnyRes;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class RouteLine {

    public List<LatLng> points;
    public String name;
    @AnyRes
    public int colorRes;

    @AnyRes
    public int widthRes;
    public int zIndex;

}
