/*
 * Static overlay helpers that each take a MarkerStateException argument and return nothing.
 */
package app.map.overlay;

import app.marker.exception.MarkerStateException;

/**
 * overlay(覆盖物)的一些工具方法。
 */
public class MapOverlayUtils {

    public static void removeFrom(MarkerStateException markerState) {
    }

    public static void applyTo(MarkerStateException markerState) {
    }

}
