/*
 * Keeps the departure markers on the map in step with a list of addresses, and picks the address
 * nearest the camera centre. updateCircles removes markers whose address has left the list and
 * creates markers for new addresses that pass the product filter. It then refreshes each marker's
 * pending, sensing and selected state and passes all of them to the overlap resolver. findNearest
 * projects each visible address and the camera target to screen pixels, keeps the closest one
 * within a share of the screen width, and caches it in nearestDeparture. Below MIN_ZOOM,
 * findNearest returns null and updateCircles keeps only the current route source.
 */
package app.map.departure.bubble;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.address.model.dto.AddressInfo;
import app.common.framework.components.departure.DepartureManager;
import app.map.departure.circle.DepartureMarker;
import app.map.departure.circle.Marker2;
import app.map.departure.layout.OverlapResolver;
import app.map.recommend.geo.AddressMatcher;
import app.map.recommend.geo.GeoUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;
import app.util.collection.CollectionUtils;
import app.sdk.core.map.MapController;
import e.g.c.map.SafeProjection;
import map.business.MapBusinessContext;
import map.departure.locate.RouteOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 上车点圆圈控制器。
 *
 * 管理地图上的上车点标记；根据像素阈值查找距地图中心最近的上车点。
 */

public class DepartureBubbleManager {

    /**
     * Share of the screen width a marker may lie from the camera target; with a screen width of
     * 1080 px this allows 54 px.
     */
    public final float distanceThreshold = 0.05f;
    public Context context;
    public MapController map;
    public MapBusinessContext bizMapView;
    public List<DepartureMarker> departureCircles;
    public AddressInfo nearestDeparture;
    /**
     * When false, findNearest returns null and clears nearestDeparture; updateCircles does not
     * read this flag.
     */
    public boolean enabled = true;
    public int bizId;
    /**
     * A camera zoom below this makes findNearest return null and reduces updateCircles to the
     * current route source.
     */
    public static final int MIN_ZOOM = 15;
    public final String tag = DepartureBubbleManager.class.getSimpleName();

    /**
     * Keeps the application context rather than the caller's context; map and bizId are read from
     * ctx once, here.
     */
    public DepartureBubbleManager(MapBusinessContext ctx) {
        this.bizMapView = ctx;
        this.context = ctx.getContext().getApplicationContext();
        this.bizId = ctx.bizId;
        this.map = ctx.getMap();
        this.departureCircles = new ArrayList<>();
    }

    /**
     * Straight-line screen distance in pixels between the two points, or -1 when the map has no
     * projection, which isWithinThreshold then rejects.
     */
    private double pixelDistance(LatLng markerLoc, LatLng cameraLoc) {
        SafeProjection p = map.getProjection();
        if (p == null) {
            return -1;
        }
        PointF markerPx = p.toScreenLocation(markerLoc);
        PointF centerPx = p.toScreenLocation(cameraLoc);
        return Math.sqrt(
                Math.pow(Math.abs(markerPx.x - centerPx.x), 2) +
                        Math.pow(Math.abs(markerPx.y - centerPx.y), 2));
    }

    /**
     * Compares the distance as a share of the screen width: 40 px on a 1080 px screen is about
     * 0.037 and passes the 0.05 limit, while 60 px is about 0.056 and is rejected.
     */
    private boolean isWithinThreshold(double px) {
        if (px < 0) {
            return false;
        }
        double vw = ScreenUtils.getScreenWidth(context);
        return px / vw <= distanceThreshold;
    }

    /**
     * 获取距中心最近的可用上车点（超阈值返回 null）。
     */
    public AddressInfo findNearest(LatLng cameraLoc, List<AddressInfo> infos) {
        // Being disabled, having empty input or sitting below MIN_ZOOM each return null and also
        // reset the cached nearest address.
        if (!enabled || CollectionUtils.isEmpty(infos) ||
                map.getCameraPosition().zoom < MIN_ZOOM) {
            return nearestDeparture = null;
        }
        AddressInfo best = null;
        double bestDist = Double.MAX_VALUE;
        // With no business context the tag is null, so isVisibleFor rejects every address and the
        // result is null.
        String bizTag = bizMapView != null ? Integer.toString(bizMapView.bizId) : null;
        for (AddressInfo addr : infos) {
            if (!isVisibleFor(addr, bizTag)) {
                continue;
            }
            LatLng pos = new LatLng(addr.getLatitude(), addr.getLongitude());
            double d = pixelDistance(pos, cameraLoc);
            if (!isWithinThreshold(d)) {
                continue;
            }
            // Strict less-than keeps the earlier address when two lie at exactly the same
            // distance.
            if (d < bestDist) {
                best = addr;
                bestDist = d;
            }
        }
        nearestDeparture = best;
        return best;
    }

    /**
     * Two nulls count as the same location; otherwise both coordinates must match exactly, and
     * Double.compare treats NaN as equal to NaN.
     */
    private boolean isSameLocation(AddressInfo a, AddressInfo b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Double.compare(a.getLatitude(), b.getLatitude()) == 0 &&
                Double.compare(a.getLongitude(), b.getLongitude()) == 0;
    }

    public List<DepartureMarker> getCircles() {
        return departureCircles;
    }

    /**
     * An empty or null list removes every marker from the map and from the tracked list.
     */
    public void updateCircles(List<AddressInfo> list, DepartureMarker.DepartureMarkerListener listener) {
        if (CollectionUtils.isEmpty(list)) {
            clearCircles();
            return;
        }
        // Below MIN_ZOOM the caller's list is emptied in place and then holds at most the valid
        // current route source, so only that point keeps a marker.
        if (map.getCameraPosition().zoom < MIN_ZOOM) {
            list.clear();
            RouteOptions rm = DepartureManager.getInstance().getCurrentModel();
            if (rm != null && rm.isValid() &&
                    rm.getSource() != null) {
                list.add(rm.getSource());
            }
        }
        // The explicit iterator allows each marker whose address is no longer in the list to be
        // dropped from the tracked list and removed from the map in one pass.
        for (Iterator<DepartureMarker> it = departureCircles.iterator(); it.hasNext(); ) {
            DepartureMarker dm = it.next();
            if (dm == null) {
                continue;
            }
            if (!AddressMatcher.containsPoint(list, dm.getDepartureInfo())) {
                it.remove();
                dm.removeMarker();
            }
        }
        // New markers start pending only when the ripple flag is set and no marker already sits at
        // the camera target.
        boolean pending = DepartureManager.getInstance().isRecomRipple();
        if (getCircleAt(map.getCameraPosition().target) != null) {
            pending = false;
        }
        LatLng cam = map != null && map.getCameraPosition() != null ?
                map.getCameraPosition().target : null;
        for (AddressInfo addr : list) {
            if (AddressMatcher.containsPointInItems(departureCircles, addr)) {
                continue;
            }
            // Same product filter as findNearest: an address whose showProduct does not list this
            // business id gets no marker.
            String tag = bizMapView == null ? null : bizMapView.bizId + "";
            if (!isVisibleFor(addr, tag)) {
                continue;
            }
            DepartureMarker dm = new DepartureMarker(bizMapView);
            dm.setDepartureInfo(addr);
            dm.setTitle(addr.getTitle());
            dm.setListener(listener);
            dm.setPending(pending);
            dm.updatePosition(addr.getLatitude(), addr.getLongitude());
            departureCircles.add(dm);
        }
        if (!CollectionUtils.isEmpty(departureCircles)) {
            List<Marker2> markers = new ArrayList<>();
            // Markers not yet shown are positioned again with the current pending flag. Every
            // marker then refreshes its screen position, starts or stops sensing to match pending,
            // and is selected when it lies at the camera target.
            for (DepartureMarker dm : departureCircles) {
                if (!dm.isMarkerShown()) {
                    dm.setPending(pending);
                    dm.updatePosition(dm.getLatitude(), dm.getLongitude());
                }
                dm.updateScreenPosition();
                if (pending) {
                    dm.startSensing(new LatLng(dm.getLatitude(), dm.getLongitude()));
                } else {
                    dm.stopSensing();
                }
                dm.setSelected(GeoUtils.isNearlySameLatLng(cam,
                        new LatLng(dm.getLatitude(), dm.getLongitude())));
                markers.add(dm);
            }
            // Overlaps are resolved across all markers at once, against the screen width in
            // pixels.
            OverlapResolver.resolveAll(markers, context.getResources().getDisplayMetrics().widthPixels);
        }
    }

    public void setEnabled(boolean en) {
        this.enabled = en;
    }

    /**
     * showProduct is a semicolon-separated list of ids. An empty value is visible to all;
     * otherwise the id must equal one entry exactly, so "12;34" shows for "34" but not for "3". A
     * null address or an empty id is never visible.
     */
    private boolean isVisibleFor(AddressInfo info, String productIds) {
        if (info == null) {
            return false;
        }
        if (TextUtils.isEmpty(productIds)) {
            return false;
        }
        String prodStr = info.showProduct;
        if (StringUtils.isEmpty(prodStr)) {
            return true;
        }
        String[] arr = prodStr.split(";");
        if (CollectionUtils.isEmpty(arr)) {
            return true;
        }
        for (String s : arr) {
            if (productIds.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same isNearlySameLatLng test as getCircleAt, so the two always agree.
     */
    public boolean hasCircleAt(LatLng loc) {
        if (loc == null || CollectionUtils.isEmpty(departureCircles)) {
            return false;
        }
        for (DepartureMarker dm : departureCircles) {
            if (GeoUtils.isNearlySameLatLng(loc, new LatLng(dm.getLatitude(), dm.getLongitude()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * When several markers lie near loc, the first in list order wins.
     */
    public DepartureMarker getCircleAt(LatLng loc) {
        if (loc == null || CollectionUtils.isEmpty(departureCircles)) {
            return null;
        }
        for (DepartureMarker dm : departureCircles) {
            if (GeoUtils.isNearlySameLatLng(loc, new LatLng(dm.getLatitude(), dm.getLongitude()))) {
                return dm;
            }
        }
        return null;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Stops the sensing effect on each marker that is currently shown; markers not shown are left
     * as they are.
     */
    public void resumeAnimations() {
        if (CollectionUtils.isEmpty(departureCircles)) {
            return;
        }
        for (DepartureMarker dm : departureCircles) {
            if (dm.isMarkerShown()) {
                dm.stopSensing();
            }
        }
    }

    public void clearCircles() {
        if (CollectionUtils.isEmpty(departureCircles)) {
            return;
        }
        for (DepartureMarker dm : departureCircles) {
            if (dm != null) {
                dm.removeMarker();
            }
        }
        departureCircles.clear();
    }

    /**
     * Redraws the circle only for a shown marker at loc; if there is no marker, or it is hidden,
     * nothing happens.
     */
    public void triggerCircleAt(LatLng loc) {
        DepartureMarker dm = getCircleAt(loc);
        if (dm != null && dm.isMarkerShown()) {
            dm.drawCircle();
        }
    }
}
