/*
 * Places speed-camera markers on the navigation map, each drawn as one composed bitmap of a speed
 * bar plus a camera icon, and moves them between four corner anchors to avoid collisions.
 * addRouteTips picks a starting side for each route point, builds its marker through
 * composeSpeedIcon and records a MarkerHolder; its first call also registers a map-stable
 * listener. When the map settles or hideOverlays is called, and only while enabled is true (set by
 * setTipsVisible), relocateAll tests markers against the host's collide rectangles and the screen
 * edges, rotates their anchor and redraws them. Bitmaps come from assets through a ten-entry LRU
 * cache, and onDestroy removes markers, unregisters the listener and empties the cache.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.MapGestureListenerAdapter;

import app.map.control2.NaviMap;
import app.map.overlay3.BitmapDescriptorFactory2;
import app.map.overlay3.Marker2;
import app.map.overlay3.MapGestureListener;
import app.map.overlay3.MarkerOptions2;
import app.map.animation.AlphaAnimator;
import app.navi.camera.BitmapTools;
import app.navi.camera.DebugLog;
import navi.route.dynamic.RoutePoint;
import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraSpeedOverlay implements OverlayCallback {

    // 屏幕四角位置关联
    public final byte P_LT = 0;
    public final byte P_LB = 1;
    public final byte P_RT = 2;
    public final byte P_RB = 3;

    // 主图标顺时针切换寻找空位
    public final byte[][] ANTI_PER = {
            {P_LT, P_RT},
            {P_LB, P_LT},
            {P_RT, P_RB},
            {P_RB, P_LB},
    };

    // 主图标逆时针切换寻找空位
    public final byte[][] PER = {
            {P_LT, P_LB},
            {P_LB, P_RB},
            {P_RT, P_LT},
            {P_RB, P_RT},
    };
    public final int OFFSET_X4 = -6;
    public final int OFFSET_TOP_Y4 = 15;
    public final int OFFSET_XM4 = -4;
    public final int OFFSET_TOP_Y4M = 9;

    /**
     * Each row is in left, top, right, bottom order, matching setPadding for the speed text and
     * setMargins for the icon; rows 0 and 1 serve the left corners, rows 2 and 3 the right
     * corners.
     */
    public final int[][] OFFSETS = {
            {0, OFFSET_X4, OFFSET_TOP_Y4, 0},   // left bar
            {0, OFFSET_XM4, OFFSET_TOP_Y4M, 0}, // left icon
            {OFFSET_TOP_Y4, OFFSET_X4, 0, 0},    // right bar
            {OFFSET_TOP_Y4M, OFFSET_XM4, 0, 0}  // right icon
    };

    /**
     * Marker anchor (u, v) per corner; P_LT uses (1, 1), so the bitmap's bottom-right corner sits
     * on the camera point and the icon appears above and to its left.
     */
    public final float[][] ANCHORS = {
            {1f, 1f},
            {1f, 0f},
            {0f, 1f},
            {0f, 0f},
    };

    /**
     * Three background slices per corner: the left cap, the middle slice drawn behind the speed
     * text, and the right edge.
     */
    public final String[][] CAMERA_ICON_NAMES = {
            {"camera_speed_bg_lt_1.png", "camera_speed_bg_lt_2.png", "camera_speed_bg_lt_3.png"},
            {"camera_speed_bg_lb_1.png", "camera_speed_bg_lb_2.png", "camera_speed_bg_lb_3.png"},
            {"camera_speed_bg_rt_1.png", "camera_speed_bg_rt_2.png", "camera_speed_bg_rt_3.png"},
            {"camera_speed_bg_rb_1.png", "camera_speed_bg_rb_2.png", "camera_speed_bg_rb_3.png"}
    };

    /**
     * Bound to the thread that constructs the overlay; used only to post the delayed marker
     * removal in fadeAndDestroy.
     */
    public final Handler mHandler = new Handler();

    /**
     * Guards the gesture listener against being added or removed twice.
     */
    public boolean listening;
    /**
     * Gate checked by refreshLayout; relocation runs only while true.
     */
    public boolean enabled;

    /**
     * One holder per marker successfully created in addRouteTips; removeHolders and onDestroy
     * remove entries.
     */
    public final List<MarkerHolder> markerHolders = new ArrayList<>();
    public NaviView runner = null;
    public List<Marker2> markers = new CopyOnWriteArrayList<>();
    public final int textColor = Color.parseColor("#FFFFFF");
    // 电子眼图标宽度
    public int iconWidth;
    // 电子眼图标高度
    public int iconHeight;
    public LruCache<String, Bitmap> mBitmapCache = new LruCache<>(
            10);

    /**
     * Returns null when no host view was supplied, which makes most methods below return early.
     */
    private NaviMap getMapController() {
        if (runner != null) {
            return runner.getMapView();
        }
        return null;
    }

    /**
     * Each time the map settles after a gesture, markers are re-checked for collisions.
     */
    public final MapGestureListener mapListener = new MapGestureListenerAdapter() {
        @Override
        public void onMapStable() {
            refreshLayout();
        }
    };

    /**
     * listening becomes true even when no controller exists, so the listener is not added later
     * until unregisterListener resets the flag.
     */
    private void registerListener() {
        if (!listening) {
            NaviMap controller = getMapController();
            if (controller != null) {
                controller.addMapGestureListener(mapListener);
            }
            listening = true;
        }
    }

    private void unregisterListener() {
        if (listening) {
            NaviMap controller = getMapController();
            if (controller != null) {
                controller.removeMapGestureListener(mapListener);
            }
            listening = false;
        }
    }

    public CameraSpeedOverlay(NaviView runner) {
        this.runner = runner;
    }

    public CameraSpeedOverlay() {
    }

    /**
     * Returns the cached bitmap for an asset name, otherwise loads and adapts it and caches the
     * adapted copy; any failure while loading yields null instead of throwing.
     */
    private Bitmap getBitmap(String name) {
        NaviMap controller = getMapController();

        if (controller == null) {
            return null;
        }

        Bitmap bitmap = mBitmapCache.get(name);
        if (bitmap != null) {
            return bitmap;
        } else {
            try {
                bitmap = BitmapUtil.getBitmapFromAsset(controller.getMapView().getContext(), name);
                bitmap = BitmapTools.adaptBitmap(bitmap);
                mBitmapCache.put(name, bitmap);
                return bitmap;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    @Override
    public void onDestroy() {
        for (MarkerHolder holder : markerHolders) {
            holder.camera = null;
            if (holder.marker != null) {
                holder.marker.removeFromMap();
            }
            holder.marker = null;
        }
        markerHolders.clear();
        markers.clear();
        unregisterListener();
        mBitmapCache.evictAll();
    }

    /**
     * Chooses the bar padding, icon margins and icon gravity for a corner: for the left corners
     * the icon sits at the right end of the bar, for the right corners at the left end, and
     * CAMERA_ICON_NAMES supplies that corner's background slices.
     */
    private Bitmap composeSpeedIcon(String iconName, int type, String speedText) {
        if (type > ANCHORS.length) {
            return null;
        }
        Bitmap bitmap;
        int gravity2 = 0, gravity1 = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        int[] barParas = null;
        int[] iconParas = null;
        switch (type) {
            case P_LT:
            case P_LB:
                barParas = OFFSETS[0];
                iconParas = OFFSETS[1];

                gravity2 = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case P_RT:
            case P_RB:
                barParas = OFFSETS[2];
                iconParas = OFFSETS[3];

                gravity2 = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            default:
                gravity1 = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                gravity2 = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }

        bitmap = composeSpeedIcon(speedText, textColor, CAMERA_ICON_NAMES[type], barParas, gravity1,
                iconName, iconParas, gravity2);

        return bitmap;
    }

    /**
     * Builds an off-screen view tree and rasterises it: a horizontal bar of left cap, speed text
     * on the middle slice and right edge, with the camera icon layered in the same FrameLayout
     * using iconGravity and the iconEdges margins.
     */
    private Bitmap composeSpeedIcon(String speed, int speedColor, String[] bgNames,
                                    int[] speedEdges, int speedGravity, String iconName, int[] iconEdges, int iconGravity) {

        NaviMap controller = getMapController();
        if (controller == null || controller.getMapView() == null) {
            return null;
        }
        Context context = controller.getMapView().getContext();

        FrameLayout progressLayout = new FrameLayout(context);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER;
        progressLayout.setLayoutParams(flp);

        /* 车速背景图片*/
        LinearLayout speedBar = new LinearLayout(context);
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        speedBar.setOrientation(LinearLayout.HORIZONTAL);
        speedBar.setLayoutParams(llp);

        // Each slice is required; if any asset is missing the whole icon returns null and no
        // marker is drawn.
        Bitmap bitmapLeftCon;
        if ((bitmapLeftCon = getBitmap(bgNames[0])) == null) {
            return null;
        }

        ImageView leftConView = new ImageView(context);
        LinearLayout.LayoutParams leftLLP = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftConView.setLayoutParams(leftLLP);
        leftConView.setImageBitmap(bitmapLeftCon);
        speedBar.addView(leftConView);
        /* 车速量*/
        Bitmap bitmapMidCon;
        if ((bitmapMidCon = getBitmap(bgNames[1])) == null) {
            return null;
        }

        Drawable d = new BitmapDrawable(bitmapMidCon);
        TextView speedView = new TextView(context);
        speedView.setText(speed);
        // The text is 15sp, bold, and its height is set to the middle slice's height so the text
        // background lines up with the two end slices.
        speedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        speedView.setTextColor(speedColor);
        speedView.setBackgroundDrawable(d);
        speedView.setHeight(bitmapMidCon.getHeight());
        speedView.setGravity(Gravity.CENTER_VERTICAL);
        speedView.getPaint().setFakeBoldText(true);
        speedView.setPadding(speedEdges[0], speedEdges[1], speedEdges[2], speedEdges[3]);
        speedBar.addView(speedView);

        /* 车速右空边*/
        Bitmap bitmapRightEdge;
        if ((bitmapRightEdge = getBitmap(bgNames[2])) == null) {
            return null;
        }

        ImageView rightEdge = new ImageView(context);
        LinearLayout.LayoutParams rightLLP = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightEdge.setLayoutParams(rightLLP);
        rightEdge.setImageBitmap(bitmapRightEdge);
        speedBar.addView(rightEdge);

        Bitmap cameraIconBitmap;
        if ((cameraIconBitmap = getBitmap(iconName)) == null) {
            return null;
        }

        ImageView iconView = new ImageView(context);
        FrameLayout.LayoutParams iLLP = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iLLP.gravity = iconGravity;
        iLLP.setMargins(iconEdges[0], iconEdges[1], iconEdges[2], iconEdges[3]);
        iconView.setLayoutParams(iLLP);
        iconView.setImageBitmap(cameraIconBitmap);

        progressLayout.addView(speedBar);
        progressLayout.addView(iconView);

        // Converts the assembled layout into a single bitmap used as the marker icon.
        return BitmapUtil.convertViewToBitmap(progressLayout);
    }

    private void addHolder(@NonNull RoutePoint point, @NonNull Marker2 marker) {
        MarkerHolder holder = new MarkerHolder();
        holder.camera = point;
        holder.marker = marker;
        markerHolders.add(holder);
    }

    /**
     * Markers are made visible only while the host reports navigation running.
     */
    private boolean isHostEnabled() {
        if (runner != null) {
            return runner.isNaviRunning();
        }
        return false;
    }

    /**
     * Projects pos to screen pixels and shifts a width-by-height box by the anchor fraction; a
     * point at (100, 200) with an 80 by 40 icon and anchor (1, 1) gives the rectangle (20, 160,
     * 100, 200).
     */
    private Rect computeRect(int width, int height, GeoPoint pos, float anchorU, float anchorV) {

        NaviMap controller = getMapController();
        if (controller == null || pos == null) {
            return null;
        }

        DoublePoint point = controller.toScreentLocation(pos);

        DoublePoint tl = new DoublePoint();
        DoublePoint rb = new DoublePoint();
        tl.x = point.x;
        rb.x = point.x + width;
        tl.y = point.y;
        rb.y = point.y + height;

        tl.x -= (int) (anchorU * width);
        rb.x -= (int) (anchorU * width);
        tl.y -= (int) (anchorV * height);
        rb.y -= (int) (anchorV * height);

        tl.x += -0;
        rb.x += -0;
        tl.y += 0;
        rb.y += 0;

        return new Rect((int) tl.x, (int) tl.y, (int) rb.x, (int) rb.y);
    }

    /**
     * Estimates where the holder's icon would sit at the given corner, using the shared icon size
     * rather than the holder's own bitmap.
     */
    private Rect anchorRect(MarkerHolder holder, int anchor) {
        return computeRect(iconWidth, iconHeight,
                MapUtil.getGeoPointFromLatLng(holder.camera.position),
                ANCHORS[anchor][0], ANCHORS[anchor][1]);
    }

    /**
     * Uses strict comparisons, so a point lying exactly on a screen edge counts as off screen;
     * with no map view every point counts as off screen.
     */
    private boolean isPointOffScreen(GeoPoint coord) {
        NaviMap controller = getMapController();
        if (controller == null || controller.getMapView() == null) {
            return true;
        }

        DoublePoint point = controller.toScreentLocation(coord);

        if (point.x > 0 && point.x < controller.getWidth() && point.y > 0
                && point.y < controller.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * A null rectangle counts as on screen, while a missing controller or view counts as out of
     * screen; otherwise any edge beyond the screen bounds means out.
     */
    private boolean isOutOfScreen(Rect rect) {
        NaviMap controller = getMapController();
        if (controller == null || controller.getMapView() == null) {
            return true;
        }
        boolean isOutOfScreen = false;
        if (rect != null) {
            int left = rect.left;
            int top = rect.top;
            int bottom = rect.bottom;
            int right = rect.right;
            if (left < 0 || top < 0 || bottom > controller.getHeight() || right > controller.getWidth()) {
                isOutOfScreen = true;
            }
        }
        return isOutOfScreen;
    }

    /**
     * 判断两个矩形是否相交
     */
    private boolean overlaps(Rect rect, Rect src) {
        if (rect == null || src == null) {
            return false;
        }
        return Rect.intersects(rect, src);
    }

    /**
     * Rotates the current corner while the rectangle collides or leaves the screen: the initial
     * side in duration picks the direction (ANTI_PER for P_LT, PER for P_RT, other values leave
     * eta unchanged). If the first check passes nothing is redrawn; otherwise up to maxSteps
     * rotations run and applyAnchor redraws at the final corner even if it still collides. From
     * eta 0 with a collision on every test, eta goes 0, 2, 3, 1.
     */
    private void relocateHolder(MarkerHolder holder, Rect viewRect, Rect peerRect) {
        int step = 1;

        Rect holderRect = viewRect;
        do {
            // 与碰撞区域重叠或飞出了屏幕外时切换位置, 最多切换3次.
            if (isOutOfScreen(holderRect) || overlaps(holderRect, peerRect)) {
                switch (holder.camera.duration) {
                    case P_LT: {
                        // 切换到anti_rp
                        holder.camera.eta = (ANTI_PER[holder.camera.eta][1]);
                        holderRect = anchorRect(holder, holder.camera.eta);
                    }
                    break;
                    case P_RT: {
                        // 切换到rp
                        holder.camera.eta = (PER[holder.camera.eta][1]);
                        holderRect = anchorRect(holder, holder.camera.eta);
                    }
                    break;
                }
            } else {
                // 首次检查即无冲突时不更新图标
                if (step <= 1) {
                    return;
                }
                break;
            }

            step++;
            // Records how many steps the last relocation reached.
            holder.state = step;
        } while (step > 1 && step <= holder.maxSteps);

        applyAnchor(holder, holder.camera.eta);
    }

    /**
     * Sets both the initial side and the current corner; on a 1080 pixel wide map a point at x 300
     * is below 540 and so gets P_RT.
     */
    private void placeAnchorSide(RoutePoint point) {
        NaviMap controller = getMapController();
        if (point == null || controller == null) {
            return;
        }

        GeoPoint pos = MapUtil.getGeoPointFromLatLng(point.position);
        if (pos == null) {
            return;
        }
        DoublePoint point2 = controller.toScreentLocation(pos);
        // 点在屏幕左半边时显示在右侧, 否则显示在左侧
        if (point2.x < controller.getWidth() / 2) {
            // 显示在右边
            point.duration = P_RT;
            point.eta = point.duration;
        } else {
            point.duration = point.eta = (P_LT);
        }
    }

    /**
     * Needs placeAnchorSide to have set duration first, since that value picks the anchor,
     * background slices and layout.
     */
    private Marker2 addCameraMarker(RoutePoint point) {

        if (point == null) {
            return null;
        }
        int anchor = point.duration;

        // The asset name is stored on the point so applyAnchor can recompose the same icon for
        // another corner.
        point.remark = (speedImageName(point));
        String name = point.remark;
        NaviMap controller = getMapController();
        if (name == null || controller == null || anchor >= ANCHORS.length) {
            return null;
        }
        float bx = ANCHORS[anchor][0];
        float by = ANCHORS[anchor][1];
        Bitmap bitmap = composeSpeedIcon(name, anchor, point.name);

        if (bitmap == null) {
            return null;
        }
        // Only the first successfully composed bitmap sets the size used for collision estimates.
        if (iconWidth == 0 || iconHeight == 0) {
            iconWidth = bitmap.getWidth();
            iconHeight = bitmap.getHeight();
        }
        Marker2 marker;
        marker = controller.addMarker((new MarkerOptions2())
                .setAnchor(bx, by)
                .setVisible(isHostEnabled())
                .setBitmapDescriptor(BitmapDescriptorFactory2.fromBitmap(bitmap, false))
                .setZIndex(13.0f)
                .setPosition(point.position)
                .setHidden(true)
                .setFlatAnimation(true));

        if (marker != null) {
            marker.setOptionFlag(false);
            marker.setSnippetText(name);
            marker.setVisible(isHostEnabled());
        }

        return marker;
    }

    /* 刷新限速牌匾*/
    private void refreshLayout() {
        if (!enabled) {
            return;
        }
        relocateAll();
    }

    /**
     * Skips holders that are finished, have no marker, no longer report hidden, have no host, or
     * whose camera point is off screen. Every collide rectangle is tested separately, each time
     * starting from the marker's screen rectangle read before the loop, while corner changes made
     * in eta carry over between tests.
     */
    private void relocateAll() {
        for (int i = 0; i < markerHolders.size(); i++) {
            MarkerHolder holder = markerHolders.get(i);
            if (holder == null || holder.finished) {
                continue;
            }

            if (holder.marker == null || !holder.marker.isMarkerHidden()) {
                continue;
            }

            if (runner == null) {
                continue;
            }
            List<Rect> rects = runner.getCollideRects();
            // get Icon's Rect on Screen
            Rect viewRect = holder.marker.getScreenRect();

            GeoPoint coord = MapUtil.getGeoPointFromLatLng(holder.camera.position);

            if (isPointOffScreen(coord)) {
                continue;
            }

            if (rects.size() != 0) {
                for (Rect rect : rects) {
                    relocateHolder(holder, viewRect, rect);
                }
            } else {
                relocateHolder(holder, viewRect, null);
            }
        }
    }

    private void destroyMarker(Marker2 marker) {
        if (marker != null) {
            marker.removeFromMap();
        }
    }

    /**
     * Fades the marker from opaque to transparent over 500 ms; the marker stays on the map.
     */
    private void fadeOutMarker(final Marker2 marker) {
        if (marker == null) {
            return;
        }
        AlphaAnimator animation = new AlphaAnimator(1f, 0f);
        animation.setDuration(500);
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    /**
     * The removal is posted after the same 500 ms as the fade, so the marker leaves the map once
     * it is fully transparent.
     */
    private void fadeAndDestroy(final Marker2 marker) {
        if (marker == null) {
            return;
        }
        fadeOutMarker(marker);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyMarker(marker);
            }
        }, 500);
    }

    /**
     * Uses a speed image only for positive multiples of five: pointIndex 60 gives
     * camera_speed_60.png, while 62 or 0 fall back to camera_speed_none.png.
     */
    private String speedImageName(RoutePoint point) {

        String name = null;

        int cam_type = point.pointIndex;
        if (cam_type > 0 && cam_type % 5 == 0) {
            name = "camera_speed_" + point.pointIndex + ".png";
        } else {
            name = "camera_speed_none.png";
        }

        return name;
    }

    @Override
    public void clearOverlays() {
        // do nothing
    }

    @Override
    public void addMarker(Marker2 marker) {
        if (marker != null) {
            markers.remove(marker);
        }
    }

    @Override
    public void addRouteTip(RoutePoint point) {
        removeHolders(point);
    }

    @Override
    public void addRouteTips(List<RoutePoint> tips) {
        // An empty or null list returns before the listener is registered.
        if (tips == null || tips.size() <= 0) {
            return;
        }
        registerListener();
        RoutePoint point;
        Marker2 marker;
        for (int i = 0; i < tips.size(); i++) {
            point = tips.get(i);
            if (point == null) {
                continue;
            }
            // Side selection must come before addCameraMarker, which reads duration as its anchor.
            placeAnchorSide(point);
            marker = addCameraMarker(point);
            if (marker != null) {
                addHolder(point, marker);
            }
        }
    }

    @Override
    public void setMarkersVisible(boolean visible) {
    }

    @Override
    public void setTipsVisible(boolean visible) {
        // Repeating the current value does nothing; enabled is updated only after the markers have
        // been changed.
        if (this.enabled == visible) {
            return;
        }

        for (MarkerHolder holder : markerHolders) {
            if (holder == null) {
                continue;
            }
            if (holder.marker == null) {
                continue;
            }
            if (holder.marker.isMarkerHidden() != visible) {
                holder.marker.setVisible(visible);
            }
        }

        this.enabled = visible;
    }

    @Override
    public void hideOverlays() {
        refreshLayout();
    }

    /**
     * Matches holders by equals on the route point and uses the iterator so entries can be removed
     * during the loop.
     */
    private void removeHolders(@NonNull final RoutePoint point) {
        Iterator<MarkerHolder> iterator = markerHolders.iterator();
        MarkerHolder holder;
        while (iterator.hasNext()) {
            holder = iterator.next();
            if (holder.camera != null && holder.camera.equals(point)) {
                fadeAndDestroy(holder.marker);
                iterator.remove();
            }
        }
    }

    @Override
    public void removeMarker(Marker2 marker) {
        if (marker != null) {
            markers.add(marker);
        }
    }

    /**
     * Recomposes the icon because the bar layout and background slices differ per corner; if
     * composition fails the marker keeps its old anchor and icon.
     */
    private void applyAnchor(MarkerHolder holder, int anchor) {
        if (holder == null || holder.marker == null || holder.camera == null) {
            return;
        }
        float u = ANCHORS[anchor][0];
        float v = ANCHORS[anchor][1];

        RoutePoint point = holder.camera;
        Bitmap bitmap = composeSpeedIcon(point.remark, anchor, point.name);
        if (bitmap == null) {
            return;
        }
        holder.marker.setAnchor(u, v);
        holder.marker.setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap, false));
    }


    /**
     * Links a map marker to its camera route point and carries the relocation bookkeeping.
     */
    public static class MarkerHolder {
        /**
         * Caps relocateHolder at three corner changes per pass.
         */
        public final int maxSteps = 3;
        @NonNull
        public Marker2 marker;
        // 对应的电子眼点
        @NonNull
        public RoutePoint camera;
        public int state;
        // 为 true 时跳过重新定位
        public boolean finished;
    }
}
