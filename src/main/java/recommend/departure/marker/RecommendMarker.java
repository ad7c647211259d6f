/*
 * Shows one recommended departure point on the map as a bitmap marker, built from a left- or
 * right-facing layout, and implements MarkerItem so layout code can measure and flip it.
 * setPosition stores the LatLng, projects it to a screen anchor and builds the marker on the first
 * call; later calls only move it. width and height come from the rendered bitmap, so they stay 0
 * until buildMarkerView renders successfully. changeDirection rebuilds at once, while setDirection
 * only records the side and apply rebuilds when it differs from lastDirection. A click notifies
 * the listener unless the camera is already centred on the marker.
 */
package recommend.departure.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.R;

import app.marker.BitmapDescriptorFactory2;
import app.marker.CameraPosition2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.map.poi.route.PoiInfo;
import app.map.util.AdsorbConfig;
import app.util.DensityUtils;
import app.map.util.MapUtils;
import app.map.util.ZoomRatios;
import app.sdk.core.map.MapController;
import map.label.layout.LabelTextUtil;
import map.tracking.omega.MapOmegaTracker;
import mapbusiness.info.InfoProvider;

/**
 * 运营点Mark实现类，包括运营点信息，左右布局类型
 * 不同<code>RecommendMarker</code>类型，中心点属于屏幕的左侧或者右侧
 */
public class RecommendMarker implements MarkerItem, MapController.OnMarkerClickListener {

    private static final String MARKER_TAG = "recommend_marker_tag";
    /**
     * 当前方向
     */
    private int direction;

    /**
     * 最近布局方向
     */
    private int lastDirection;

    /**
     * 是否需要实时刷新
     */
    private boolean needsRefresh;

    private float width = 0;
    private float height = 0;
    private LatLng position;
    private PointF anchorPoint = null;

    private Context context;
    private MapController map;

    private CarMarker marker;

    /**
     * 屏幕密度
     */
    private float density;

    /**
     * 运营点部分为不规则矩形，所以需要微调矩形点的位置，
     * offsetX = 参考间距 * 密度 / width
     * offsetY = 参考间距 * 密度 / height
     */
    private final float baseDp = 4f;

    private String name;
    private PoiInfo departureInfo;

    /**
     * 是否可点击
     */
    private boolean enabled = true;

    /**
     * x/width坐标x的比率值
     */
    private float anchorX = 0f;

    /**
     * 是否展示扩散效果
     */
    private boolean showSensingCircle = false;

    /**
     * 扩散动画
     */
    private SensingCircleAnimator sensingCircle;

    /**
     * Marker点击回调监听
     */
    private RecommendMarkerListener listener;
    private boolean selected;


    public double getLatitude() {
        // Without a position both coordinate getters return 0.
        return null != position ? position.latitude : 0;
    }

    public double getLongitude() {
        return null != position ? position.longitude : 0;
    }

    public RecommendMarker(Context context, MapController map) {
        this.context = context;
        this.map = map;
        this.needsRefresh = true;
        this.direction = MarkerItem.DIRECTION_RIGHT;
        this.lastDirection = this.direction;
        // The density is read once here and used to turn the dp anchor offsets into fractions of
        // the bitmap size.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获得<code>RecommendMarker</code>的X坐标值
     */
    @Override
    public double getScreenX() {
        if (this.anchorPoint == null) {
            return 0d;
        }
        // A left-facing marker reports its X shifted left by the whole bitmap width: anchor x 300
        // with width 120 reports 180. MarkerCollider uses this value for its overlap tests.
        return this.direction == MarkerItem.DIRECTION_LEFT ? this.anchorPoint.x - this.width : this.anchorPoint.x;
    }

    /**
     * 获得<code>RecommendMarker</code>的Y坐标值
     */
    @Override
    public double getScreenY() {
        return this.anchorPoint == null ? 0d : this.anchorPoint.y;
    }

    /**
     * 构建布局
     */
    public void buildMarkerView() {
        // Inflates the layout for the current direction, fills in the name, renders the view to a
        // bitmap and adds it to the map under MARKER_TAG. It does not remove an existing marker,
        // so apply and changeDirection clear the old one before calling it.
        boolean isLeft = this.direction == MarkerItem.DIRECTION_LEFT;
        View view = LayoutInflater.from(context).inflate(isLeft ? R.layout.mappoiselect_v_recommend_departure_left
                        : R.layout.mappoiselect_v_recommend_departure_right,
                null);
        ImageView image = (ImageView) view.findViewById(R.id.recommend_departure_image);
        TextView name = (TextView) view.findViewById(R.id.recommend_departure_name);
        if (AdsorbConfig.isFoldStrategyEnabled()) {
            String[] wrapArray = LabelTextUtil.wrapTitle(this.name);
            if (wrapArray == null) {
                name.setText("");
            } else {
                // A single wrapped line gets a fixed 94 dp width. With two entries, a second entry
                // of "y" leaves the width unset, and any other value also fixes it at 94 dp.
                if (wrapArray.length == 1) {
                    name.setWidth(DensityUtils.toPx(name.getContext(), 94));
                    name.setText(wrapArray[0]);
                } else {
                    if (wrapArray[1].equals("y")) {
                        name.setText(wrapArray[0]);
                    } else {
                        name.setWidth(DensityUtils.toPx(name.getContext(), 94));
                        name.setText(wrapArray[0]);
                    }
                }
                name.setGravity(Gravity.LEFT);
            }
        } else {
            // splitLabelSafe reports the line count through this one-element array: one line or
            // fewer is centred, and more lines are left-aligned.
            int[] line = new int[1];
            name.setText(LabelTextUtil.splitLabelSafe(this.name, line));
            if (line[0] <= 1) {
                name.setGravity(Gravity.CENTER);
            } else {
                name.setGravity(Gravity.LEFT);
            }
        }
        String text = InfoProvider.getInstance().getText();

        if (text.equals("en-US")) {
            // INVISIBLE hides the name but keeps its space, so the bitmap size does not change.
            name.setVisibility(View.INVISIBLE);
        } else {
            name.setVisibility(View.VISIBLE);
        }

        Bitmap bitmap = MapUtils.createViewBitmap(view);
        // If the view cannot be rendered, no marker is added and width and height keep their
        // previous values.
        if (bitmap == null) {
            return;
        }
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        MarkerOptions3 options3 = new MarkerOptions3();
        if (AdsorbConfig.isDepartureInvisibleBeforeCollision()) {
            options3.setVisible(false);// 碰撞检测之前不可见
        }
        options3.setPosition(this.position).setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap));
        options3.setAlpha(ZoomRatios.getRatioForLevel(6));
        // 锚点按参考间距计算，左侧方向时取反向的值
        this.anchorX = 4 * this.density / this.width;
        float anchorY = 7.2f * this.density / this.height;
        if (direction == MarkerItem.DIRECTION_LEFT) {
            this.anchorX = 1 - anchorX;
        }
        options3.setAnchor(anchorX, anchorY);

        // Without a map the size is still measured but no marker exists, so hasMarker stays false
        // and every later setPosition builds again.
        if (map != null) {
            this.marker = map.addMarkerWithTag(MARKER_TAG, options3);
            if (this.marker != null) {
                this.marker.setOnMarkerClickListener(this);
                this.marker.refresh();
            }
        }

        // After each build the sensing circle is started or stopped to match showSensingCircle.
        if (this.showSensingCircle) {
            this.startSensing(this.position);
        } else {
            this.stopSensing();
        }
    }

    /**
     * 设置坐标点
     *
     * @param latitude  维度
     * @param longitude 经度
     */
    public void setPosition(double latitude, double longitude) {
        this.position = new LatLng(latitude, longitude);
        // Without a map the anchor is (0,0), so the screen X and Y getters report 0 for a
        // right-facing marker.
        this.anchorPoint = this.map == null ? new PointF() : this.map.getProjection().toScreenLocation(this.position);
        // The first build also syncs lastDirection, so a later apply with an unchanged direction
        // does nothing. Later calls move the existing marker without rebuilding its bitmap.
        if (this.marker == null) {
            this.buildMarkerView();
            this.lastDirection = this.direction;
        } else {
            this.marker.setPosition(this.position);
        }

        // An exposure event is tracked on every call, including moves.
        MapOmegaTracker.trackRecommendSw(getDepartureInfo());
    }

    public void startSensing(LatLng position) {
        if (null == position) {
            return;
        }
        // Any running circle is stopped first, so this marker keeps at most one animator in
        // sensingCircle.
        stopSensing();
        sensingCircle = new SensingCircleAnimator(context, map);
        sensingCircle.start(position);
    }

    public void setListener(RecommendMarkerListener listener) {
        this.listener = listener;
    }

    public void setDepartureInfo(PoiInfo departureInfo) {
        this.departureInfo = departureInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onMarkerClick(CarMarker marker) {
        if (map == null) {
            return true;
        }

        CameraPosition2 cameraPosition = map.getCameraPosition();
        if (cameraPosition == null) {
            return true;
        }

        LatLng target = cameraPosition.target;
        if (target == null) {
            return true;
        }

        // The camera target is compared with the marker position exactly. When they match, the
        // click is consumed with no listener call and no click tracking. Every path returns true.
        boolean isSameLatitude = Double.compare(target.latitude, position.latitude) == 0;
        boolean isSameLongitude = Double.compare(target.longitude, position.longitude) == 0;
        if (isSameLatitude && isSameLongitude) {
            return true;
        }
        if (listener != null) {
            listener.onMarkerMoved(this);
        }

        MapOmegaTracker.trackRecommendCk(getDepartureInfo());
        return true;
    }

    @Override
    public int compareTo(MarkerItem another) {
        // 先按X轴排序
        if (this == another || another == null || !(another instanceof RecommendMarker)) {
            return 0;
        }
        return this.getScreenX() > another.getScreenX() ? 1 : -1;
    }

    @Override
    public void apply() {
        // The rebuild runs only when the direction differs from the one used for the last build
        // here or in setPosition. The old marker and circle are removed first so the map does not
        // hold two.
        if (this.lastDirection == this.direction) {
            return;
        }
        clearMarkerAndSensing();
        //重构布局
        this.buildMarkerView();
        this.lastDirection = this.direction;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public int getDirection() {
        return this.direction;
    }

    public PoiInfo getDepartureInfo() {
        return departureInfo;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setShowSensingCircle(boolean showSensingCircle) {
        this.showSensingCircle = showSensingCircle;
    }

    /**
     * 获取marker对象
     *
     * @return marker对象
     */
    public CarMarker getMarker() {
        return this.marker;
    }

    public boolean hasMarker() {
        return this.marker != null;
    }

    public boolean isShowSensingCircle() {
        return this.showSensingCircle;
    }

    public void stopSensing() {
        // The animator is dropped even if it was not running, so the next startSensing creates a
        // new one.
        if (this.sensingCircle != null && this.sensingCircle.isRunning()) {
            this.sensingCircle.stop();
        }
        this.sensingCircle = null;
    }

    /**
     * 清除推荐Marker和扩散圈
     */
    public void clearMarkerAndSensing() {
        // Unlike removeMarker, this also stops the sensing circle.
        if (marker != null) {
            if (map != null) {
                map.removeMarker(marker);
            }
            marker = null;
        }
        stopSensing();
    }

    public void removeMarker() {
        if (marker != null) {
            if (map != null) {
                map.removeMarker(marker);
            }
            marker = null;
        }
    }

    public void setMarkerVisible(boolean visible) {
        // Has no effect until a marker has been built.
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    /**
     * 开始做扩散动画，动画完成后自动结束
     */
    public void startSensingCircle() {
        // This one-shot animator is not stored in sensingCircle, so stopSensing cannot cancel it;
        // it stops itself through startAndAutoStop. Its fourth and fifth arguments fill maxRadius
        // and baseDpRadius, giving 800 and 48 dp.
        if (position == null) {
            return;
        }
        SensingCircleAnimator animator = new SensingCircleAnimator(context, map, R.color.mappoiselect_departure_sensing_circle, SensingCircleAnimator.DEFAULT_HIDE_DELAY_MS, SensingCircleAnimator.LARGE_BASE_DP);
        animator.startAndAutoStop(position);
    }

    /**
     * 更新当前锚点位置
     */
    public void updateAnchor() {
        // Re-projects the stored position after the camera moves. Unlike setPosition, it requires
        // a non-null map.
        if (position != null) {
            this.anchorPoint = this.map.getProjection().toScreenLocation(position);
        }
    }

    /**
     * Marker点击回调监听
     */
    public interface RecommendMarkerListener {
        /**
         * 点击Marker且地图中心不在Marker位置时
         *
         * @param marker 目的marker
         */
        void onMarkerMoved(RecommendMarker marker);
    }

    public RecommendMarkerListener getListener() {
        return listener;
    }

    @Override
    public void setDirection(int direction) {
        // Only records the side; the marker changes when apply runs.
        this.direction = direction;
    }

    @Override
    public void changeDirection(int direction) {
        // Asking for the current direction does nothing; otherwise the marker and circle are
        // removed and rebuilt immediately with the new layout.
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        clearMarkerAndSensing();
        //重构布局
        this.buildMarkerView();
    }

    public Rect getMarkerRect() {
        // Returns null until a marker has been built.
        return null != marker ? marker.getBounds() : null;
    }
}
