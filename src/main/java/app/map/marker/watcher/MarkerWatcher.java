/*
 * Builds and manages map markers for route tip points, keeping markers that may be shown in
 * markers, custom markers that overlapped a shown one in deferredMarkers, and each point's own
 * markers in groups. addRouteTips builds markers per point through buildMarkers, which picks an
 * icon with applyIcon and may shift a second custom icon at the same position to its _right
 * variant. addRouteTip removes a point's group: its markers fade out, and after 500 ms rearrange
 * takes them off the map and reveals the next markers, promoting deferred ones. A missing host
 * leaves new markers invisible and makes marker building return null.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;

import com.didi.map.common.DayNight;
import com.didi.map.outer.model.LatLng;

import app.map.animation.AlphaAnimator;
import app.map.control2.NaviMap;
import app.map.overlay3.BitmapDescriptorFactory2;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;
import com.didi.hawaii.utils.BitmapUtil;
import app.navi.camera.DebugLog;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RoutePoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MarkerWatcher implements OverlayCallback {

    /**
     * Ties one RoutePoint to the markers built for it; findGroup and removeGroup match groups by
     * route.equals, so route must be set before the group is searched.
     */
    public class MarkerGroup {
        @NonNull
        public RoutePoint route;
        public final List<Marker2> groupMarkers = new ArrayList<Marker2>();

        public MarkerGroup() {
        }
    }

    /**
     * These two normal icon names double as marker snippet text and RoutePoint remarks; any other
     * non-null name is treated as a custom icon by isCustomMarker and isCustomIcon.
     */
    public final String nightIconName = "marker_watcher_normal_night.png";
    public final String dayIconName = "marker_watcher_normal_day.png";
    /**
     * A no-argument Handler binds to the looper of the thread that creates this object, so
     * setTipsVisible and the delayed rearrange run on that thread.
     */
    public final Handler handler = new Handler();
    public NaviView host = null;
    /**
     * Order matters here: addRouteTips gives earlier custom entries higher z indexes, and
     * rearrange picks the first remaining entry as the position to reveal. Null entries can land
     * here, which is why every loop skips null.
     */
    public final List<Marker2> markers = new ArrayList<Marker2>();
    /**
     * Custom markers hidden because their screen rect hit a shown custom marker; rearrange moves
     * them back into markers once a marker is removed.
     */
    public final List<Marker2> deferredMarkers = new ArrayList<Marker2>();
    public final List<MarkerGroup> groups = new ArrayList<MarkerGroup>();
    public final String[] noNames = {};

    public MarkerWatcher() {
    }

    public MarkerWatcher(NaviView naviView) {
        host = naviView;
    }

    @Override
    public void hideOverlays() {

    }

    @Override
    public void clearOverlays() {
        // A marker can sit both in markers or deferredMarkers and in a group's list, so
        // removeFromMap may reach the same marker twice during a full clear.
        if (markers != null) {
            int size = markers.size();
            for (int i = 0; i < size; ++i) {
                final Marker2 marker = markers.get(i);
                if (marker != null) {
                    marker.removeFromMap();
                }
            }
            markers.clear();
        }
        if (deferredMarkers != null) {
            int size = deferredMarkers.size();
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    Marker2 marker = deferredMarkers.get(i);
                    if (marker != null) {
                        marker.removeFromMap();
                    }
                }
            }
            deferredMarkers.clear();
        }
        for (MarkerGroup group : groups) {
            // The route is dropped before the marker loop, and groups is emptied right after, so
            // no search sees the null route.
            group.route = null;
            for (Marker2 marker : group.groupMarkers) {
                if (marker != null) {
                    marker.removeFromMap();
                }
            }
        }
        groups.clear();
    }

    @Override
    public void addRouteTips(List<RoutePoint> modules) {
        // For each point the whole marker list is stored as a group first, then each marker is
        // sorted into markers or deferredMarkers.
        if (modules != null && modules.size() > 0) {
            for (int i = 0; i < modules.size(); ++i) {
                RoutePoint item = modules.get(i);
                if (item != null) {
                    Log.d("BJW", "add: " + item.speed + " " + item.distance);
                    List<Marker2> list = buildMarkers(item);
                    if (list != null) {
                        addGroup(item, list);
                        int listCount = list.size();
                        for (int li = 0; li < listCount; ++li) {
                            Marker2 m = list.get(li);
                            // 检查新添加的, 是不是与现有的重叠
                            if (isCustomMarker(m) && !isClearOf(m)) {
                                // 添加到 deferred 表; 非显示状态
                                m.setAlpha(0.5f);
                                m.setVisible(false);
                                deferredMarkers.add(m);
                                continue;
                            }
                            markers.add(m);
                        }
                    }
                }
            }
            // Custom markers get z index size - i + 3, so with three entries the indexes are 6, 5
            // and 4, always above the 0 to 2 that buildMarkers sets on the rest.
            int size = markers.size();
            for (int i = 0; i < size; ++i) {
                Marker2 marker = markers.get(i);
                if (marker != null && isCustomMarker(marker)) {
                    marker.setZIndex(size - i + 3);
                }
            }
        }
    }

    @Override
    public void addRouteTip(RoutePoint item) {
        // Despite adding nothing, this removes the group whose route equals item, fading its
        // markers out.
        Log.d("BJW", "remove: " + item.speed + " " + item.distance + " routeid: " + NavigationGlobal.lastRouteTime);
        removeGroup(item);
    }

    @Override
    public void addMarker(Marker2 marker) {
    }

    @Override
    public void removeMarker(Marker2 marker) {
    }

    @Override
    public void setTipsVisible(final boolean visiable) {
        // setVisible is called only when isMarkerHidden() returns the same value as the requested
        // flag; only markers in the shown list are touched, not deferred ones.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Marker2 marker : markers) {
                    if (marker != null) {
                        if (marker.isMarkerHidden() != visiable) {
                            marker.setVisible(visiable);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setMarkersVisible(boolean visable) {
        // The flag selects the icon set: true switches markers showing the day icon to the night
        // icon, false does the reverse. Snippet text is updated with the icon so the next call
        // recognizes the new state; custom markers are left alone.
        for (Marker2 marker : markers) {
            if (marker == null) {
                continue;
            }
            String name = marker.getSnippetText();
            if (name != null && name.length() > 0) {
                if (visable) {
                    if (name.equals(dayIconName)) {
                        Bitmap b = loadBitmap(nightIconName);
                        marker.setIcon(BitmapDescriptorFactory2.fromBitmap(b, false));
                        marker.setSnippetText(nightIconName);
                    }
                } else {
                    if (name.equals(nightIconName)) {
                        Bitmap b = loadBitmap(dayIconName);
                        marker.setIcon(BitmapDescriptorFactory2.fromBitmap(b, false));
                        marker.setSnippetText(dayIconName);
                    }
                }
            }
        }
    }

    /**
     * Returns the first stored route at the same position whose remark is a custom icon. The
     * remark was written by applyIcon when that route was built, so only routes already in groups
     * can match.
     */
    private RoutePoint findMatchingIcon(@NonNull RoutePoint pt) {
        for (MarkerGroup item : groups) {
            if (item.route.position.equals(pt.position)) {
                if (isCustomIcon(item.route)) {
                    return item.route;
                }
            }
        }
        return null;
    }

    private MarkerGroup findGroup(@NonNull RoutePoint route) {
        for (MarkerGroup item : groups) {
            if (item.route.equals(route)) {
                return item;
            }
        }
        return null;
    }

    private void addGroup(@NonNull RoutePoint route, @NonNull List<Marker2> markers) {
        MarkerGroup g = new MarkerGroup();
        g.route = route;
        g.groupMarkers.addAll(markers);
        groups.add(g);
    }

    /**
     * Every group equal to route is dropped. Its markers leave both lists at once, so the delayed
     * rearrange never sees them, while the map object stays until the fade ends.
     */
    private void removeGroup(@NonNull RoutePoint route) {
        for (Iterator<MarkerGroup> it = groups.iterator(); it.hasNext();) {
            MarkerGroup gp = it.next();
            if (gp.route.equals(route)) {
                for (Marker2 marker : gp.groupMarkers) {
                    removeLater(marker);
                    markers.remove(marker);
                    deferredMarkers.remove(marker);
                }
                it.remove();
            }
        }
    }

    /**
     * Null route or null remark counts as not custom; the comparison ignores case.
     */
    private boolean isCustomIcon(RoutePoint route) {
        if (route == null) {
            return false;
        }
        String name = route.remark;
        if (name != null) {
            if (!name.equalsIgnoreCase(nightIconName) && !name.equalsIgnoreCase(dayIconName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isCustomMarker(Marker2 marker) {
        if (marker == null) {
            return false;
        }
        String name = marker.getSnippetText();
        if (name != null) {
            if (!name.equalsIgnoreCase(nightIconName) && !name.equalsIgnoreCase(dayIconName)) {
                return true;
            }
        }
        return false;
    }

    private String normalIconName() {
        return DayNight.isNight() ? nightIconName : dayIconName;
    }

    /**
     * The 500 ms fade matches the delay in removeLater, so the marker is removed from the map only
     * once it is fully transparent.
     */
    private void fadeOut(Marker2 marker) {
        if (marker == null) {
            return;
        }
        AlphaAnimator anm = new AlphaAnimator(1.0f, 0.0f);
        anm.setDuration(500);
        marker.setAnimation(anm);
        marker.startAnimation();
    }

    private void removeLater(Marker2 marker) {
        if (marker == null) {
            return;
        }
        fadeOut(marker);
        // The marker is captured by the runnable, so rearrange receives the same object after the
        // delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rearrange(marker);
            }
        }, 500);
    }

    /**
     * The first marker not at the removed position sets nextPosition, and every marker at that
     * position becomes opaque and visible if navigation runs. Deferred markers are checked only
     * after that, so one becomes the first only when markers has no other entry. Example: markers
     * [B at Q, C at Q], deferred [D at Q, E at R], removed at P: B sets Q, B and C are shown, D is
     * promoted, E stays deferred.
     */
    private void rearrange(Marker2 marker) {
        LatLng position = null;
        if (marker != null) {
            position = marker.getPosition();
            marker.removeFromMap();
        }
        boolean firstOne = false;
        LatLng nextPosition = null;
        int msize = markers.size();
        for (int i = 0; i < msize; ++i) {
            Marker2 mk = markers.get(i);
            if (mk != null) {
                LatLng mkpos = mk.getPosition();
                // Skipping the removed position keeps other markers stacked at the same point from
                // being picked as the next one.
                if (mkpos != null && position != null && mkpos.equals(position)) {
                    continue;
                }
                if (!firstOne) {
                    firstOne = true;
                    nextPosition = mkpos;
                    mk.setAlpha(1.0f);
                    mk.setVisible(isHostReady());
                }
                if (nextPosition != null) {
                    mkpos = mk.getPosition();
                    if (mkpos != null && mkpos.equals(nextPosition)) {
                        mk.setAlpha(1.0f);
                        mk.setVisible(isHostReady());
                    }
                }
            }
        }
        for (Iterator<Marker2> it = deferredMarkers.iterator(); it.hasNext();) {
            Marker2 mk = it.next();
            if (mk != null) {
                LatLng mkpos = mk.getPosition();
                if (mkpos != null && position != null && mkpos.equals(position)) {
                    continue;
                }
                if (!firstOne) {
                    firstOne = true;
                    nextPosition = mkpos;
                    mk.setAlpha(1.0f);
                    mk.setVisible(isHostReady());
                    markers.add(mk);
                    it.remove();
                    continue;
                }
                if (nextPosition != null) {
                    mkpos = mk.getPosition();
                    if (mkpos != null && mkpos.equals(nextPosition)) {
                        mk.setAlpha(1.0f);
                        mk.setVisible(isHostReady());
                        markers.add(mk);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * A null marker counts as not clear, so it is deferred. Markers with the same id, compared
     * ignoring case, are skipped so a marker never blocks itself, and only custom markers can
     * block.
     */
    private boolean isClearOf(Marker2 marker) {
        if (marker == null) {
            return false;
        }
        int size = markers.size();
        for (int i = 0; i < size; ++i) {
            Marker2 mk = markers.get(i);
            if (mk != null) {
                if (!marker.getMarkerId().equalsIgnoreCase(mk.getMarkerId())) {
                    if (isCustomMarker(mk)) {
                        if (overlaps(marker, mk)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean overlaps(Marker2 m1, Marker2 m2) {
        if (m1 == null || m2 == null) {
            return false;
        }
        Rect r1 = m1.getScreenRect();
        Rect r2 = m2.getScreenRect();
        if (r1 == null || r2 == null) {
            return false;
        }
        // Rect.intersects needs a shared area, so rects that only touch at an edge do not count as
        // overlapping.
        return Rect.intersects(r1, r2);
    }

    private boolean isHostReady() {
        if (host != null) {
            return host.isNaviRunning();
        }
        return false;
    }

    private NaviMap getMap() {
        if (host != null) {
            return host.getMapView();
        }
        return null;
    }

    /**
     * Any failure while loading the asset, including a missing map, yields null rather than an
     * exception.
     */
    private Bitmap loadBitmap(String bitmapName) {
        NaviMap map = getMap();
        if (map == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            Context context = map.getMapView().getContext();
            bitmap = BitmapUtil.getBitmapFromAsset(context, bitmapName);
        } catch (Throwable e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Returns null for a null point, a missing name or map, or a bitmap that fails to load;
     * addRouteTips then adds no group for that point.
     */
    private List<Marker2> buildMarkers(RoutePoint point) {
        if (point == null) {
            return null;
        }
        // 相同位置点可能有差异化图标的
        RoutePoint comparable = findMatchingIcon(point);
        // 检查原生配置图标
        point = applyIcon(point, false);
        boolean preferLeft = false;
        // Both points have custom icons at the same position, so one of them moves to the _right
        // variant with anchor x 0. Example: existing heading 90 and new heading 120 gives 90 <=
        // 120, so the new point takes it; a new heading of 45 changes the existing marker instead.
        if (comparable != null && !comparable.isValid) {
            if (!point.isValid) {
                if (comparable.position.equals(point.position)) {
                    if (comparable.heading <= point.heading) {
                        preferLeft = true;
                    } else {
                        // 更改为右侧图标
                        MarkerGroup group = findGroup(comparable);
                        // comparable came from a group's route, so findGroup finds that group; its
                        // first marker is the icon marker, since buildMarkers adds it first.
                        if (group.groupMarkers.size() > 0) {
                            Marker2 hideMarker = group.groupMarkers.get(0);
                            if (hideMarker != null) {
                                hideMarker.setAnchor(0.0f, 1.0f);
                                comparable = applyIcon(comparable, true);
                                Bitmap b = loadBitmap(comparable.remark);
                                hideMarker.setIcon(BitmapDescriptorFactory2.fromBitmap(b, false));
                                hideMarker.setSnippetText(comparable.remark);
                            }
                        }
                    }
                }
            }
        }
        // preferLeft is passed as applyIcon's preferRight, so true selects the _right file names.
        point = applyIcon(point, preferLeft);
        // 获取显示图标静态资源
        String name = point.remark;
        boolean valid = point.isValid;
        NaviMap map = getMap();
        if (name != null && map != null) {
            Bitmap b = loadBitmap(name);
            if (b == null) {
                return null;
            }
            float ax = 1.0f;
            float ay = 1.0f;
            // Normal icons are centred on the point; custom icons use anchor x 1.0, or 0.0 when
            // preferLeft, so the two custom icons of a shared position sit on opposite sides.
            if (valid) {
                ax = 0.5f;
                ay = 0.5f;
            } else {
                if (preferLeft) {
                    ax = 0.0f;
                }
            }
            List<Marker2> markers = new LinkedList<Marker2>();
            Marker2 enlarge = map.addMarker(
                    new MarkerOptions2()
                    .setAnchor(ax, ay)
                    .setVisible(isHostReady())
                    .setBitmapDescriptor(BitmapDescriptorFactory2.fromBitmap(b, false))
                    .setZIndex(13)
                    .setPosition(point.position)
                    .setHidden(true));
            if (enlarge != null) {
                // The z index 13 in the options is replaced here: 2 for custom icons and 1 for
                // normal ones, above the eye marker's 0.
                enlarge.setZIndex(valid ? 1.0f : 2.0f);
                enlarge.setSnippetText(name);
                enlarge.setVisible(isHostReady());
                markers.add(enlarge);
            }
            // Only a custom icon without the _right shift gets an eye marker; createEyeMarker may
            // return null, and that null is still added to the list.
            if (!preferLeft) {
                if (!valid) {
                    // 尝试带上电子眼
                    markers.add(createEyeMarker(point));
                }
            }
            if (enlarge != null) {
                enlarge.setOptionFlag(false);
            } else {
                DebugLog.error("getElectriEyeMarker markElec addMarker error, map.isDestroyed:" + map.isDestroyed());
            }
            return markers;
        }
        return null;
    }

    /**
     * Places the current day or night normal icon centred at the point with z index 0, below the
     * custom icon built for the same point.
     */
    private Marker2 createEyeMarker(RoutePoint point) {
        if (point == null) {
            return null;
        }
        String name = normalIconName();
        NaviMap map = getMap();
        if (name != null && map != null) {
            Bitmap b;
            try {
                b = BitmapUtil.getBitmapFromAsset(map.getMapView().getContext(), name);
            } catch (Throwable e) {
                return null;
            }
            Marker2 marker = map.addMarker(
                    new MarkerOptions2()
                    .setAnchor(0.5f, 0.5f)
                    .setVisible(isHostReady())
                    .setBitmapDescriptor(BitmapDescriptorFactory2.fromBitmap(b, false))
                    .setZIndex(13)
                    .setPosition(point.position)
                    .setHidden(true));
            if (marker != null) {
                marker.setVisible(isHostReady());
                marker.setSnippetText(name);
                marker.setZIndex(0);
                marker.setOptionFlag(false);
            } else {
                DebugLog.error("getElectriEyeMarker markElec addMarker error, map.isDestroyed:" + map.isDestroyed());
            }
            return marker;
        }
        return null;
    }

    /**
     * Sets remark to an asset name from segmentIndex and sets isValid true only for the default
     * branch. Example: segmentIndex 3, pointIndex 60, preferRight false gives marker_speed_60.png.
     * Any other segmentIndex, such as 8, falls to the day or night normal icon.
     */
    private RoutePoint applyIcon(RoutePoint pt, boolean preferRight) {
        // true only when the default (normal) icon is used
        boolean valid = false;
        String iconName = "";
        switch (pt.segmentIndex) {
            case 3: {
                if (preferRight) {
                    iconName = "marker_speed_right_" + pt.pointIndex + ".png";
                } else {
                    iconName = "marker_speed_" + pt.pointIndex + ".png";
                }
                break;
            }
            case 4: {
                if (preferRight) {
                    iconName = "marker_speed_right_" + pt.pointIndex + ".png";
                } else {
                    iconName = "marker_speed_" + pt.pointIndex + ".png";
                }
                break;
            }
            case 9:
            case 10:
            case 11:
            case 12:
                if (preferRight) {
                    iconName = "marker_watcher_range_right.png";
                } else {
                    iconName = "marker_watcher_range.png";
                }
                break;
            case 5: {
                if (preferRight) {
                    iconName = "marker_watcher_bus_right.png";
                } else {
                    iconName = "marker_watcher_bus.png";
                }
                break;
            }
            case 7: {
                if (preferRight) {
                    iconName = "marker_watcher_emergency_right.png";
                } else {
                    iconName = "marker_watcher_emergency.png";
                }
                break;
            }
            case 6: {
                if (preferRight) {
                    iconName = "marker_watcher_single_right.png";
                } else {
                    iconName = "marker_watcher_single.png";
                }
                break;
            }
            default:
                valid = true;
                iconName = normalIconName();
                break;
        }
        pt.remark = iconName;
        pt.isValid = valid;
        return pt;
    }

    @Override
    public void onDestroy() {
    }

}
