/*
 * Draws a route's start and end pins with text labels, plus waypoint pins and labels, on a
 * MapView, and computes screen padding around the pins. applyData removes every marker and
 * rebuilds from a RouteMarkers. updateData keeps the start and end markers and moves or re-icons
 * them, while waypoint markers are always rebuilt. routeInput holds the last applied data;
 * setStartPoint and setEndPoint compare against it and then overwrite its start or end. The end
 * pin can temporarily carry a bitmap that merges an info view with its icon, and infoWindowDirty
 * records this so refreshEndMarker can restore the plain icon.
 */
package map.flow.component.startend;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.R;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import e.g.c.map.SafeProjection;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.map.overlay.PathOverlay;
import app.map.config.MapConfig;
import app.geo.util.CollectionUtils;
import app.map.card.support.DimenUtil;
import app.map.card.support.MapUtil2;
import app.map.marker2.AddressNameMarker;
import app.map.poi.route.BaseInfo;
import app.address.model2.WayPointData;
import e.g.j.k.model.RouteMarkers;
import map.flow.component.MapComponent;

import java.util.ArrayList;
import java.util.List;

public class StartEndMarkerComponent implements MapComponent<RouteMarkers> {
    public MapView mapView;

    /**
     * Null until setStartPoint or setEndPoint succeeds, and set back to null by removeMarkers.
     */
    public CarMarker startMarker;
    public CarMarker endMarker;
    public AddressNameMarker startLabel;
    public AddressNameMarker endLabel;

    /**
     * Set when the end pin shows a merged info bitmap; cleared by applyData and refreshEndMarker.
     */
    public boolean infoWindowDirty = false;

    /**
     * Parallel lists: entry i of viaLabels labels entry i of viaMarkers, and clearViaMarkers
     * empties both together.
     */
    public ArrayList<CarMarker> viaMarkers = new ArrayList<>();
    public ArrayList<AddressNameMarker> viaLabels = new ArrayList<>();

    /**
     * Starts as an empty RouteMarkers so it is non-null before the first applyData.
     */
    public RouteMarkers routeInput = new RouteMarkers();

    /**
     * Applied to each start and end label when it is created and again by setLabelVisible;
     * waypoint labels do not use it.
     */
    public boolean labelVisible;

    public StartEndMarkerComponent(MapView mapView) {
        this.labelVisible = true;
        this.mapView = mapView;
    }

    /**
     * Only reaches the current start marker. applyData builds a new one, so the listener has to be
     * set again after that call.
     */
    public void setStartMarkerListener(MapController.OnMarkerClickListener listener) {
        if (startMarker != null) {
            startMarker.setOnMarkerClickListener(listener);
        }
    }

    /**
     * Stores the flag first so that labels created later by setStartPoint or setEndPoint get the
     * same visibility.
     */
    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        if (endLabel != null) {
            endLabel.setTextMarkerVisible(labelVisible);
        }
        if (startLabel != null) {
            startLabel.setTextMarkerVisible(labelVisible);
        }
    }

    /**
     * Replaces the end pin icon with a bitmap that combines the info view with the route's end
     * icon, and flags the end pin as dirty. Returns false before a successful setEndPoint, because
     * no end marker exists yet.
     */
    public boolean updateEndMarkerIcon(@NonNull View info) {
        if (mapView == null || endMarker == null || info == null) {
            return false;
        }
        Bitmap bitmap = createMarkerBitmap(mapView.getContext(), info, routeInput.endIconRes);
        endMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory2.fromBitmap(bitmap));
        infoWindowDirty = true;
        return true;
    }

    /**
     * Returns false without changes when there is no start marker, view, map view or map.
     * Otherwise it attaches infoWindow to the start pin, taking one of two paths depending on the
     * map vendor.
     */
    public boolean bindStartInfoWindow(@NonNull View infoWindow, @Nullable MapController.OnInfoWindowListener listener) {
        if (startMarker == null || infoWindow == null || mapView == null ||
                mapView.getMap() == null) {
            return false;
        }

        // On the Google vendor with Google tiles not shown and a marker id present, the view
        // becomes the content of the marker's own info window; listener is not attached on this
        // path.
        if (mapView.getMap().getMapVendor() == MapProvider.GOOGLE
                && !MapConfig.isGoogleTileShown(mapView.getContext())
                && startMarker.getId() != null) {
            startMarker.obtainInfoWindow(mapView.getMap(), mapView.getContext().getApplicationContext()).setContentView(infoWindow);
        } else {
            // Every other case installs an adapter that returns infoWindow as the only anchored
            // view and leaves the pin icon alone.
            MapController.InfoWindowAdapter infoWindowAdapter = new MapController.InfoWindowAdapter() {
                @Override
                public View[] getAnchoredViews(CarMarker marker, MapController.InfoWindowAdapter.AnchorPosition position) {
                    return new View[]{infoWindow};
                }

                @Override
                public View getAnchoredView(CarMarker marker, MapController.InfoWindowAdapter.AnchorPosition position) {
                    return null; // 不对 icon 做操作
                }
            };
            startMarker.setInfoWindowAdapter(infoWindowAdapter);
            if (listener != null) {
                startMarker.setOnInfoWindowListener(listener);
            }
            // The window is shown immediately only while the pin is visible; a hidden pin gets it
            // on a later showStartInfoWindow.
            if (startMarker.isVisible()) {
                startMarker.showInfoWindow();
            }
        }
        return true;
    }

    /**
     * Same as updateEndMarkerIcon, but also sets a click listener. A null listener keeps whatever
     * listener the end marker already had.
     */
    public boolean updateEndMarkerView(@NonNull View info, MapController.OnMarkerClickListener listener) {
        if (mapView == null || endMarker == null || info == null) {
            return false;
        }
        Bitmap bitmap = createMarkerBitmap(mapView.getContext(), info, routeInput.endIconRes);
        endMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory2.fromBitmap(bitmap));
        if (listener != null) {
            endMarker.setOnMarkerClickListener(listener);
        }
        infoWindowDirty = true;
        return true;
    }

    /**
     * Inflates a layout with two ImageViews, puts a snapshot of info in one and the drawable
     * iconId in the other, then snapshots the whole layout. The resulting single bitmap shows the
     * info above the pin.
     */
    public static Bitmap createMarkerBitmap(Context context, View info, @DrawableRes int iconId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View infoWindow = inflater.inflate(R.layout.mfv_marker_info_window, null);
        ImageView ivInfo = infoWindow.findViewById(R.id.mfv_info_window);
        ivInfo.setImageBitmap(MapUtil2.viewToBitmap(info));
        ImageView ivMarker = infoWindow.findViewById(R.id.mfv_marker);
        ivMarker.setImageBitmap(BitmapDescriptorFactory2.fromResource(context, iconId).getBitmap());
        return MapUtil2.viewToBitmap(infoWindow);
    }

    /**
     * Returns false when there is no map view or no data. Otherwise every old marker is removed
     * before the new data is stored, so setStartPoint and setEndPoint always take their create-new
     * branch here.
     */
    @Override
    public boolean applyData(RouteMarkers routeMarkers) {
        if (mapView == null || routeMarkers == null) {
            return false;
        }
        removeMarkers();
        this.routeInput = routeMarkers;

        addViaMarkers();
        setStartPoint(this.routeInput.start, this.routeInput.startIconRes);
        setEndPoint(this.routeInput.end, this.routeInput.endIconRes);

        // The freshly built end marker carries a plain icon, so no merged bitmap needs restoring.
        infoWindowDirty = false;
        return true;
    }

    /**
     * Returns false without drawing anything when the name is empty or iconId is 0, and in that
     * case routeInput.end keeps its old value.
     */
    public boolean setEndPoint(BaseInfo baseInfo, @DrawableRes int iconId) {
        if (baseInfo == null || TextUtils.isEmpty(baseInfo.displayname) || iconId == 0) {
            return false;
        }
        AddressNameMarker endLabel;
        // A new marker is added when none exists. Otherwise the existing marker is moved and
        // re-iconed in place, but only when the comparison against routeInput's stored icon id and
        // end entry finds a difference.
        LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
        // 如果是同一个点，只更新图标
        if (endMarker == null || this.routeInput == null) {
            if (endMarker != null) {
                mapView.getMap().removeMarker(endMarker);
            }
            MarkerOptions3 options = buildMarkerOptions(mapView.getContext(), latLng, iconId,
                    DimenUtil.getZIndex(5));
            endMarker = mapView.getMap().addMarker(options);
        } else if (routeInput.endIconRes != iconId || !latLng.equals(this.routeInput.end)) {
            endMarker.setPosition(latLng);
            endMarker.setIcon(mapView.getContext(),
                    BitmapDescriptorFactory2.fromResource(mapView.getContext(), iconId));
        }
        // 终点只有1个marker
        // 如果是同一个点，啥都不干
        if (this.endLabel == null || this.routeInput == null) {
            // Labels are never moved in place: a needed change removes the old label and adds a
            // new AddressNameMarker, which takes the current labelVisible.
            if (this.endLabel != null) {
                this.endLabel.removeFromMap(mapView.getMap());
            }
            if (!TextUtils.isEmpty(baseInfo.displayname)) {
                endLabel = new AddressNameMarker(mapView.getContext(), latLng, baseInfo.displayname);
                this.endLabel = endLabel;
                this.endLabel.addToMap(mapView.getMap());
                this.endLabel.setTextMarkerVisible(labelVisible);
            }
        } else if (!TextUtils.equals(baseInfo.displayname, this.routeInput.end.displayname) || !latLng.equals(this.routeInput.end)) {
            // 移除旧的 label
            this.endLabel.removeFromMap(mapView.getMap());
            if (!TextUtils.isEmpty(baseInfo.displayname)) {
                endLabel = new AddressNameMarker(mapView.getContext(), latLng, baseInfo.displayname);
                this.endLabel = endLabel;
                this.endLabel.addToMap(mapView.getMap());
                this.endLabel.setTextMarkerVisible(labelVisible);
            }
        }

        // Stored so the next call compares against this point and icon.
        this.routeInput.end = baseInfo;
        this.routeInput.endIconRes = iconId;
        return true;
    }

    /**
     * Mirrors setEndPoint for the start pin, but has no return value: an empty name or an iconId
     * of 0 is silently ignored.
     */
    public void setStartPoint(BaseInfo baseInfo, @DrawableRes int iconId) {
        if (baseInfo == null || TextUtils.isEmpty(baseInfo.displayname) || iconId == 0) {
            return;
        }
        AddressNameMarker startLabel;
        LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
        // 如果是同一个点，只更新图标
        if (startMarker == null || this.routeInput == null) {
            if (startMarker != null) {
                mapView.getMap().removeMarker(startMarker);
            }
            MarkerOptions3 options = buildMarkerOptions(mapView.getContext(), latLng, iconId,
                    DimenUtil.getZIndex(5));
            startMarker = mapView.getMap().addMarker(options);
        } else if (this.routeInput.startIconRes != iconId
                || !latLng.equals(this.routeInput.start)) {
            startMarker.setPosition(latLng);
            startMarker.setIcon(mapView.getContext(),
                    BitmapDescriptorFactory2.fromResource(mapView.getContext(), iconId));
        }

        // 起点只有1个marker
        // 如果是同一个点，啥都不干
        if (this.startLabel == null || this.routeInput == null) {
            if (this.startLabel != null) {
                this.startLabel.removeFromMap(mapView.getMap());
            }
            if (!TextUtils.isEmpty(baseInfo.displayname)) {
                startLabel = new AddressNameMarker(mapView.getContext(), latLng,
                        baseInfo.displayname);
                this.startLabel = startLabel;
                startLabel.addToMap(mapView.getMap());
                this.startLabel.setTextMarkerVisible(labelVisible);
            }
        } else if (!TextUtils.equals(baseInfo.displayname, this.routeInput.start.displayname) || !latLng.equals(this.routeInput.start)) {
            // 移除旧的 label
            this.startLabel.removeFromMap(mapView.getMap());
            if (!TextUtils.isEmpty(baseInfo.displayname)) { //移除后添加新位置的startlabel
                startLabel = new AddressNameMarker(mapView.getContext(), latLng,
                        baseInfo.displayname);
                this.startLabel = startLabel;
                startLabel.addToMap(mapView.getMap());
                this.startLabel.setTextMarkerVisible(labelVisible);
            }
        }

        // Stored so the next call compares against this point and icon.
        this.routeInput.start = baseInfo;
        this.routeInput.startIconRes = iconId;
    }

    /**
     * Unlike applyData, this keeps the start and end markers and reuses them. routeInput is
     * replaced before setStartPoint and setEndPoint run, so they compare against the new data
     * itself. Waypoint markers are fully rebuilt, and infoWindowDirty is left as it is.
     */
    @Override
    public void updateData(RouteMarkers data) {
        if (mapView == null || data == null) {
            return;
        }

        this.routeInput = data;

        clearViaMarkers();
        addViaMarkers();
        setStartPoint(routeInput.start, routeInput.startIconRes);
        setEndPoint(routeInput.end, routeInput.endIconRes);
    }

    @Override
    public String getId() {
        return START_END_MARKER_ID;
    }

    /**
     * Takes markers and labels off the map and clears the field references.
     */
    private void removeMarkers() {
        // With no map view, nothing is removed and all the references are kept.
        if (mapView == null) {
            return;
        }
        if (startMarker != null) {
            mapView.getMap().removeMarker(startMarker);
            startMarker = null;
        }
        if (endMarker != null) {
            mapView.getMap().removeMarker(endMarker);
            endMarker = null;
        }
        if (startLabel != null) {
            startLabel.removeFromMap(mapView.getMap());
            startLabel = null;
        }
        if (endLabel != null) {
            endLabel.removeFromMap(mapView.getMap());
            endLabel = null;
        }
        clearViaMarkers();
    }

    /**
     * Needs a non-null mapView, which every caller checks first. Null entries are skipped, and
     * both lists end up empty either way.
     */
    private void clearViaMarkers() {
        for (int i = 0; i < viaMarkers.size(); i++) {
            CarMarker m = viaMarkers.get(i);
            if (m != null) {
                mapView.getMap().removeMarker(m);
            }
        }
        viaMarkers.clear();

        for (int i = 0; i < viaLabels.size(); i++) {
            AddressNameMarker m = viaLabels.get(i);
            if (m != null) {
                m.removeFromMap(mapView.getMap());
            }
        }
        viaLabels.clear();
    }

    /**
     * Draws one pin and one label for each valid waypoint, in order. The callers clear the lists
     * beforehand, so iconSize always equals the current list size and add(iconSize, ...) appends.
     */
    private void addViaMarkers() {
        ArrayList<WayPointData> waypoints = routeInput.points;
        if (CollectionUtils.isEmpty(waypoints)) {
            clearViaMarkers();
            return;
        }
        int iconSize = 0;
        for (int i = 0; i < waypoints.size(); i++) {
            WayPointData data = waypoints.get(i);
            // The first invalid waypoint stops the loop. With waypoints [valid, invalid, valid],
            // only the first waypoint is drawn.
            if (data.rpcPoi != null && data.rpcPoi.isValid()) {
                BaseInfo baseInfo = data.rpcPoi.base_info;
                LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
                MarkerOptions3 options = buildMarkerOptions(mapView.getContext(), latLng,
                        pickWayPointIcon(iconSize), DimenUtil.getZIndex(12));
                CarMarker m = mapView.getMap().addMarker(options);
                viaMarkers.add(iconSize, m);
                AddressNameMarker label = new AddressNameMarker(mapView.getContext(), latLng, data.rpcPoi.base_info.displayname);
                label.addToMap(mapView.getMap());
                viaLabels.add(iconSize, label);
                iconSize++;
            } else {
                break;
            }
        }
    }

    /**
     * Index 0 gives the first icon, index 1 the second, and any higher index falls back to the
     * first. Three waypoints therefore get first, second and first.
     */
    @DrawableRes
    private int pickWayPointIcon(int index) {
        int iconId = R.drawable.map_way_point_first;
        switch (index) {
            case 0:
                // ignore
                break;
            case 1:
                iconId = R.drawable.map_way_point_second;
                break;
        }
        return iconId;
    }

    /**
     * Always reports ready; this component has no loading phase.
     */
    @Override
    public int getStatus() {
        return STATUS_READY;
    }

    /**
     * Removes all markers and labels but keeps routeInput.
     */
    @Override
    public void destroy() {
        removeMarkers();
    }

    /**
     * show and hide do nothing here, so a component hidden by retainComponents keeps its markers
     * on the map.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {

    }

    /**
     * Only the pin's visibility changes; the start label is not touched.
     */
    public void hideStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(false);
        }
    }

    /**
     * Drops the info window listener and hides the window; the content or adapter set by
     * bindStartInfoWindow stays on the marker.
     */
    public void clearStartMarkerListener() {
        if (startMarker != null) {
            startMarker.setOnInfoWindowListener(null);
            startMarker.hideInfoWindow();
        }
    }

    public void showStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(true);
        }
    }

    public void showStartInfoWindow() {
        if (startMarker != null) {
            startMarker.showInfoWindow();
        }
    }

    /**
     * Builds a new list on each call, with the pin first and then the label's markers; the list is
     * empty when nothing has been drawn.
     */
    public List<PathOverlay> getStartMarkers() {
        List<PathOverlay> markers = new ArrayList<>();
        if (startMarker != null) {
            markers.add(startMarker);
        }
        if (startLabel != null) {
            markers.addAll(startLabel.getMarkers());
        }
        return markers;
    }

    public List<PathOverlay> getEndMarkers() {
        List<PathOverlay> markers = new ArrayList<>();
        if (endMarker != null) {
            markers.add(endMarker);
        }
        if (endLabel != null) {
            markers.addAll(endLabel.getMarkers());
        }
        return markers;
    }

    /**
     * The anchor at (0.5, 1.0) puts the bottom centre of the icon on the coordinate. Start and end
     * pins use z level 5 and waypoints use level 12.
     */
    private static MarkerOptions3 buildMarkerOptions(final Context context, final LatLng latLng,
           final  @DrawableRes int iconId, final int zIndex) {
        MarkerOptions3 options = new MarkerOptions3();
        options.setPosition(latLng).setAnchor(0.5f, 1.0f)
                .setIcon(BitmapDescriptorFactory2.fromResource(context, iconId))
                .setDraggable(false)
                .setZIndex(zIndex);
        return options;
    }

    /**
     * Compares the screen x positions of the two pins. Returns false when either pin is missing or
     * both share the same x, so calcBounds then treats the end pin as the left one.
     */
    private boolean isStartLeftOfEnd() {
        if (startMarker == null || endMarker == null) {
            return false;
        }

        final SafeProjection projection = mapView.getMap().getProjection();
        PointF stPoint = projection.toScreenLocation(this.startMarker.getPosition());
        PointF edPoint = projection.toScreenLocation(endMarker.getPosition());

        return stPoint.x < edPoint.x;
    }

    /**
     * Screen y grows downward, so a smaller y means the start pin is higher on screen. Returns
     * false when either pin is missing or the y values are equal.
     */
    private boolean isStartAboveEnd() {
        if (startMarker == null || endMarker == null) {
            return false;
        }

        final SafeProjection projection = mapView.getMap().getProjection();
        PointF stPoint = projection.toScreenLocation(this.startMarker.getPosition());
        PointF edPoint = projection.toScreenLocation(endMarker.getPosition());

        return stPoint.y < edPoint.y;
    }

    /**
     * When the marker has an anchor, the anchor marker's icon width replaces the marker's own
     * width before halving.
     */
    private int getHalfWidth(CarMarker marker) {
        int mWidth = marker.getIconSize().width;
        CarMarker.AnchorPoint anchor = marker.getAnchor();
        if (anchor != null) {
            mWidth = anchor.getMarker().getIconSize().width;
        }

        return mWidth / 2;
    }

    /**
     * When the marker has an anchor, the anchor marker's icon height is added to the marker's own
     * height.
     */
    private int getMarkerOffsetY(CarMarker marker) {
        int mHeight = marker.getIconSize().height;
        CarMarker.AnchorPoint anchor = marker.getAnchor();
        if (anchor != null) {
            mHeight += anchor.getMarker().getIconSize().height;
        }

        return mHeight;
    }

    /**
     * With an anchor, the result is the larger of half the anchor marker's width and the label's
     * text height; without one, only the label's text height counts.
     */
    private int calcLabelOffset(CarMarker marker, AddressNameMarker addressNameMarker) {
        int mWidthHalf = marker.getIconSize().width / 2;
        CarMarker.AnchorPoint anchor = marker.getAnchor();
        if (anchor != null) {
            mWidthHalf = anchor.getMarker().getIconSize().width / 2;
            return Math.max(mWidthHalf, addressNameMarker.getTextMarkerHeight());
        }

        return addressNameMarker.getTextMarkerHeight();
    }

    /**
     * Returns the component's own list, not a copy, so its contents change on the next rebuild.
     */
    public ArrayList<CarMarker> getViaMarkers() {
        return viaMarkers;
    }


    /**
     * Does nothing unless the end pin carries a merged bitmap. Otherwise it restores the plain end
     * icon from routeInput and removes the click listener that updateEndMarkerView may have added.
     */
    public void refreshEndMarker() {
        if (mapView == null || endMarker == null || !infoWindowDirty) {
            return;
        }

        BaseInfo baseInfo = routeInput.end;
        LatLng latLng = new LatLng(baseInfo.lat, baseInfo.lng);
        MarkerOptions3 options = buildMarkerOptions(mapView.getContext(), latLng,
                routeInput.endIconRes, DimenUtil.getZIndex(5));
        endMarker.setOptions(options);
        // 移除infoWindow的点击事件
        endMarker.setOnMarkerClickListener((MapController.OnMarkerClickListener) null);

        infoWindowDirty = false;

    }

    /**
     * Both pins must exist, because their icon sizes are read. Every side starts at 10dp; left
     * adds the half width of the pin that is further left, and right adds the other pin's label
     * offset. top is replaced by the height of the higher pin, and bottom keeps the base value.
     * Example, if 10dp converts to 30px: start left of and above end, start icon 40x60 with no
     * anchor, end with no anchor and a 24px label gives left 30+20=50, right 30+24=54, top 60 and
     * bottom 30.
     */
    public Padding calcBounds() {
        Padding padding = new Padding();
        // 加上跟底部的间隔
        padding.left = MapUtil2.dpToPx(mapView.getContext(), 10f);
        padding.right = padding.left;
        padding.top = padding.left;
        padding.bottom = padding.left;

        if (isStartLeftOfEnd()) {
            padding.left += getHalfWidth(startMarker);
            padding.right += calcLabelOffset(endMarker, endLabel);
        } else {
            padding.left += getHalfWidth(endMarker);
            padding.right += calcLabelOffset(startMarker, startLabel);
        }
        if (isStartAboveEnd()) {
            padding.top = getMarkerOffsetY(startMarker);
        } else {
            padding.top = getMarkerOffsetY(endMarker);
        }
        return padding;
    }


    public class Padding2 {
        public int left;
        public int right;
        public int top;
        public int bottom;
    }
}
