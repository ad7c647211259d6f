package app.map.callback.ui;

import navigation.model.RouteSummary;

/**
 * The returned RouteSummary can be converted with MapModelConverter.toRouteOption.
 */
public interface MarkerProvider {
    /**
     * 拿到 markerModel
     * @return markerModel
     */
    RouteSummary getMarkerModel();
}
