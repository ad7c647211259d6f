/*
 * Draws a dotted line from the naviInfo marker's position to a stored target point and keeps it
 * updated. bind stores the map and point and, for DidiMapExt maps, registers a change callback. A
 * map change more than 25 ms after the last post queues refreshLine on the main thread, which
 * creates the line on first use and afterwards moves its two points. enabled, visible, the global
 * guide-line switch and the navigation status decide whether the line shows; unbind detaches the
 * callback and drops the line.
 */
package app.navi.camera;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

import app.navi.base.util.AppLog;
import navi.route.dynamic.NavigationGlobal;
import app.map.control2.MapStatusHolder;
import app.map.control2.NaviMap;
import app.map.overlay3.Marker2;
import app.map.overlay3.Polyline2;
import app.map.overlay3.PolylineOptions2;

import java.util.ArrayList;
import java.util.List;

public class GuideLineDrawer {

    public static GuideLineDrawer instance;

    /**
     * 当前位置点标记
     */
    public Marker2 naviInfo;
    /**
     * 终点引导线是否可见
     */
    public boolean visible = true;

    public boolean enabled = true;
    /**
     * 终点引导线
     */
    public Polyline2 polyline;

    public LatLng currentPoint;
    public NaviMap mapView;

    public void setCurrentPoint(LatLng point) {
        this.currentPoint = point;
    }

    /**
     * Creation happens under the class lock, so concurrent first calls get one object.
     */
    public static GuideLineDrawer getInstance() {
        synchronized (GuideLineDrawer.class) {
            if (instance == null) {
                instance = new GuideLineDrawer();
            }
        }
        return instance;
    }

    /**
     * An existing line is removed before the new one is added, so the drawer holds at most one
     * polyline; on null, refreshLine tries again at the next change.
     */
    private Polyline2 drawPolyline(NaviMap map, LatLng startPoint, LatLng endPoint) {

        List<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        points.add(endPoint);

        if (points.isEmpty()) {
            return null;
        }

        PolylineOptions2 options2 = new PolylineOptions2();
        options2.points(points);
        options2.zIndex(5);
        options2.color(Color.parseColor("#F62E2B"));
        options2.borderWidth(1.5f);
        options2.width(11f);
        options2.arrow(false);
        options2.dottedLine(true);
        removePolyline();
        Polyline2 poliLine = map.addPolyline(options2);

        if (poliLine == null) {
            return null;
        }

        // visible acts only here and where refreshLine shows the line again; setVisible itself
        // changes no drawn line.
        if (!visible) {
            //如果终点引导线隐藏，则绘制完立即设置为隐藏
            poliLine.setVisible(false);
        }
        return poliLine;
    }

    public void unbind(NaviMap map) {
        if (map != null && map instanceof DidiMapExt) {
            ((DidiMapExt) map).setOnMapChangeCallback(null);
            removePolyline();
        }
        naviInfo = null;
        mapView = null;
    }

    public void bind(NaviMap map, LatLng point) {
        this.currentPoint = point;
        this.mapView = map;

        if (map != null && map instanceof DidiMapExt) {
            ((DidiMapExt) map).setOnMapChangeCallback(mapChangeCallback);
        }
    }

    public void setNaviInfo(Marker2 naviInfo) {
        this.naviInfo = naviInfo;
    }

    /**
     * MapStatusHolder's current status is cleared with every removal, and this is skipped when no
     * line exists.
     */
    private void removePolyline() {
        if (this.polyline != null) {
            this.polyline.remove();
            this.polyline = null;
            MapStatusHolder.setCurrentStatus(null);
        }
    }

    private void refreshLine(NaviMap map) {

        if (map == null) {
            return;
        }

        if (NavigationGlobal.isGuideLineOpen() && enabled) {
            // Nothing is drawn unless the status is 1 and a marker is set; in that case an
            // existing line is left as it is.
            if (!(NavigationGlobal.getNavigationStatus() == 1 && this.naviInfo != null)) {
                return;
            }

            List<LatLng> floatPointList = new ArrayList<>();
            LatLng pos = this.naviInfo.getPosition();
            if (pos == null || this.currentPoint == null) {
                return;
            }
            // The first pass only creates the line and returns; later passes reuse it and only
            // replace its two points.
            if (this.polyline == null) {
                this.polyline = drawPolyline(map, pos, this.currentPoint);
                return;
            }
            floatPointList.add(pos);
            floatPointList.add(this.currentPoint);
            this.polyline.setPoints(floatPointList);
            if (visible && !this.polyline.isVisible()) {
                this.polyline.setVisible(true);
            }
        } else if (this.polyline != null && this.polyline.isVisible()) {
            // With the switch off or enabled false, an existing visible line is hidden, not
            // removed.
            this.polyline.setVisible(false);
        }
    }

    public long lastUpdateTime = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public DidiMapExt.OnMapChangeCallback mapChangeCallback = new DidiMapExt.OnMapChangeCallback() {
        @Override
        public void onMapChanged() {
            // lastUpdateTime moves only when a refresh is posted: after a post at time 0, changes
            // at 10 and 20 ms are dropped and one at 30 ms posts again.
            if (System.currentTimeMillis() - lastUpdateTime > 25) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLine(mapView);
                    }
                });
                lastUpdateTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Unlike setVisible, this acts at once on an existing line, showing or hiding it to match
     * enabled.
     */
    public void setEnabled(boolean show) {
        enabled = show;
        if (polyline != null && polyline.isVisible() != enabled) {
            polyline.setVisible(enabled);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        AppLog.log("设置终点引导线是否隐藏", "" + visible);
    }
}
