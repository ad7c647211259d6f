/*
 * Adapts polygon calls keyed by string id onto overlays held by a MapOverlayView. addPolygon wraps
 * the options in a PolygonHandle, adds it to the view and returns a Polygon2 carrying the handle's
 * id. The per-id setters look up the handle or its PolygonStyle under the view's overlayLock,
 * change it, and request a render after leaving the lock. Each public method that uses the view
 * does nothing, or returns null, once release has cleared it.
 */
package app.map.control;

import android.view.View;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.IPolygonDelegate;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.overlay.MapOverlayView;
import app.map.gl.marker.BaseOverlay;
import app.map.gl.marker.PolygonHandle;
import app.map.overlay3.Polygon2;
import app.map.overlay3.PolygonOptions2;

import java.util.ArrayList;
import java.util.List;

public class PolygonDelegateImpl implements IPolygonDelegate {
    /**
     * Read once when the class loads; when true, addPolygon skips the immediate handle.update()
     * call.
     */
    public static boolean fixAnrEnabled = ApolloHawaii.isFixANR();
    public MapOverlayView mapView = null;

    /**
     * Returns null for a null or empty list; otherwise it converts in order, dropping null entries
     * and points the converter returns null for, so the result can be empty even for a non-empty
     * input.
     */
    private ArrayList<GeoPoint> toGeoPoints(List<LatLng> points) {
        if (points == null) {
            return null;
        } else {
            int size = points.size();
            if (size <= 0) {
                return null;
            } else {
                ArrayList<GeoPoint> geoPoints = new ArrayList<>();

                for (int i = 0; i < size; ++i) {
                    LatLng latLng = points.get(i);
                    if (latLng != null) {
                        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latLng);
                        if (geoPoint != null) {
                            geoPoints.add(geoPoint);
                        }
                    }
                }

                return geoPoints;
            }
        }
    }

    public void release() {
        this.mapView = null;
    }

    @Override
    public Polygon2 addPolygon(PolygonOptions2 options, PolygonControl control) {
        if (this.mapView == null) {
            return null;
        } else {
            // The options are passed both to the constructor and to setOptions, and update, when
            // it runs, happens before the handle is added to the view.
            PolygonHandle handle = new PolygonHandle(this.mapView, options);
            handle.setOptions(options);
            if (!fixAnrEnabled) {
                handle.update();
            }

            // If the view rejects the overlay, no render is requested and null is returned.
            if (!this.mapView.addOverlay((BaseOverlay) handle)) {
                return null;
            } else {
                this.mapView.getMap().requestRender();
                return new Polygon2(options, control, handle.getId());
            }
        }
    }

    @Override
    public void clearPolygons() {
        if (this.mapView != null) {
            this.mapView.removeOverlaysOfType(PolygonHandle.class);
        }

    }

    @Override
    public void polygon_remove(String id) {
        if (this.mapView != null) {
            this.mapView.removeOverlay(id, true);
            this.mapView.getMap().requestRender();
        }

    }

    @Override
    public void polygon_setFillColor(String id, int color) {
        if (this.mapView != null) {
            synchronized (this.mapView.overlayLock) {
                PolygonStyle style = this.mapView.findPolygonStyle(id);
                // A missing style returns from inside the lock, so no render is requested for an
                // unknown id; the stroke and visibility setters below follow the same pattern.
                if (style == null) {
                    return;
                }

                style.setFillColor(color);
            }

            this.mapView.getMap().requestRender();
        }

    }

    @Override
    public void polygon_setGeodesic(String id, boolean geodesic) {
    }

    @Override
    public void polygon_setPoints(String id, List<LatLng> points) {
        if (this.mapView == null) {
            return;
        }
        synchronized (this.mapView.overlayLock) {
            // Only PolygonHandle overlays are changed; any other overlay type under the same id is
            // left alone.
            BaseOverlay overlay = this.mapView.findOverlay(id);
            if (overlay == null) {
                return;
            } else if (!(overlay instanceof PolygonHandle)) {
                return;
            }

            PolygonHandle handle = (PolygonHandle) overlay;
            // Points go through toGeoPoints, so a null or empty list reaches setPoints as null.
            // Unlike setOptions, this recomputes the handle with update() while still holding the
            // lock.
            handle.setPoints(this.toGeoPoints(points));
            handle.update();
        }

        this.mapView.getMap().requestRender();
    }

    @Override
    public void polygon_setStrokeColor(String id, int color) {
        if (this.mapView != null) {
            synchronized (this.mapView.overlayLock) {
                PolygonStyle style = this.mapView.findPolygonStyle(id);
                if (style == null) {
                    return;
                }

                style.setStrokeColor(color);
            }

            this.mapView.getMap().requestRender();
        }

    }

    @Override
    public void polygon_setStrokeWidth(String id, float width) {
        if (this.mapView != null) {
            synchronized (this.mapView.overlayLock) {
                PolygonStyle style = this.mapView.findPolygonStyle(id);
                if (style == null) {
                    return;
                }

                style.setStrokeWidth(width);
            }

            this.mapView.getMap().requestRender();
        }

    }

    @Override
    public void polygon_setVisible(String id, boolean visible) {
        if (this.mapView != null) {
            synchronized (this.mapView.overlayLock) {
                PolygonStyle style = this.mapView.findPolygonStyle(id);
                if (style == null) {
                    return;
                }

                style.setVisible(visible);
            }

            this.mapView.getMap().requestRender();
        }

    }

    @Override
    public void polygon_setZIndex(String id, float zIndex) {
        // The z-index goes through the view without taking overlayLock here, unlike the style
        // setters.
        if (this.mapView != null) {
            this.mapView.setOverlayZIndex(id, zIndex);
            this.mapView.getMap().requestRender();
        }

    }

    @Override
    public void setOptions(String id, PolygonOptions2 options) {
        if (this.mapView != null) {
            synchronized (this.mapView.overlayLock) {
                BaseOverlay overlay = this.mapView.findOverlay(id);
                if (overlay == null) {
                    return;
                } else if (!(overlay instanceof PolygonHandle)) {
                    return;
                }

                PolygonHandle handle = (PolygonHandle) overlay;
                handle.setOptions(options);
            }

            this.mapView.getMap().requestRender();
        }

    }

    /**
     * The view is cast to MapOverlayView, so any other View type throws ClassCastException here.
     */
    public PolygonDelegateImpl(View view) {
        this.mapView = (MapOverlayView) view;
    }
}
