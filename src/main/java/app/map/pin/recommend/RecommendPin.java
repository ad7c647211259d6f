/*
 * Shows a recommended-departure pin on the map and keeps it in step with its position, facing,
 * label and pulse. createMarker inflates a left- or right-facing layout, renders it to a bitmap,
 * and adds it as a marker anchored at the icon's horizontal centre. setDirection and apply()
 * rebuild the marker when the facing changes, and refreshMarker redraws it in place. As a
 * LayoutItem the pin exposes a screen-space box through getCenterX, getWidth and compareTo, which
 * rely on screenPoint being set. Clicks go to PinListener, and an optional PulseCircle highlights
 * the pin.
 */
package app.map.pin.recommend;

import androidx.annotation.DrawableRes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.R;

import app.map.poi.route.PoiInfo;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CameraPosition2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.sdk.core.map.MapController;
import e.g.j.i.l.layout.LayoutDefaults;
import e.g.j.i.l.layout.TextWrapper;
import mapbusiness.info.InfoProvider;

/**
 * 推荐起点图钉
 */
public class RecommendPin implements LayoutItem, MapController.OnMarkerClickListener {

    /**
     * getCenterX and the layout choice treat 0 as left and any other value as right.
     */
    public int direction;//图钉方向 0：左  1：右
    /**
     * Facing the marker was last built with; apply() rebuilds only when direction differs from it.
     */
    public int lastDirection;//记录上次设置的方向，用于标识方向是否发生变化
    public float density;
    public final float defaultSize = 4.f;
    public Context context;
    public MapController map;//地图
    public CarMarker marker;//图钉标注
    public PulseCircle pulse;//呼吸气泡
    public PinListener listener;//图钉listener
    @DrawableRes
    public int iconRes;//图钉资源
    public String label;//图钉上显示的文本
    public boolean selected;//图钉是否处于被选中状态
    public LatLng position;//图钉位置
    /**
     * Null until setPosition or updateScreenPoint runs; until then getCenterX and getCenterY
     * return 0.
     */
    public PointF screenPoint = null;//图钉显示位置
    /**
     * Bitmap size in pixels of the current marker icon, updated on every rebuild or refresh.
     */
    public float width = 0.f;//图钉图标宽
    public float height = 0.f;//图钉图标高
    public boolean visible = true;//是否可见
    public PoiInfo departure;//图钉关联的上车点信息
    /**
     * Fraction of the bitmap width that sits on position; see createMarker.
     */
    public float anchorX = 0.f;//X锚点坐标
    /**
     * Read when the marker is built: true starts a pulse at the pin, false stops any running
     * pulse.
     */
    public boolean pending = false;//创建图钉时是否显示呼吸气泡


    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public PoiInfo getDeparture() {
        return departure;
    }

    public void setDeparture(PoiInfo departure) {
        this.departure = departure;
    }


    /**
     * 图钉事件监听
     */
    public interface PinListener {
        /**
         * 点击图钉且地图中心不在图钉位置时调用
         *
         * @param pin 推荐上车点
         */
        void onChanged(RecommendPin pin);
    }

    public RecommendPin(Context context, MapController map) {
        this.context = context;
        this.map = map;
        this.direction = 1;
        this.lastDirection = 1;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 图钉加入地图
     */
    private void createMarker() {
        View markView;
        // rightSide forces the right-facing layout regardless of direction; otherwise direction 0
        // picks the left-facing one.
        if (rightSide) {
            markView = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_right, null);
        } else {
            if (direction == 0) {
                markView = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_left, null);
            } else {
                markView = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_right, null);
            }
        }
        //图标
        ImageView markerIcon = (ImageView) markView.findViewById(R.id.recommend_departure_image);
        if (iconRes != 0) {
            markerIcon.setImageResource(iconRes);
        }
        //标题
        TextView markerTip = (TextView) markView.findViewById(R.id.recommend_departure_name);
        if (rightSide) {
            // In rightSide mode the label shows only for a valid departure whose
            // base_info.is_recommend_absorb is 1; otherwise it is GONE and adds no width.
            if (departure == null || !departure.isValid() || departure.base_info.is_recommend_absorb != 1) {
                markerTip.setVisibility(View.GONE);
            } else {
                bindLabel(markerTip);
            }
        } else {
            bindLabel(markerTip);
        }
        // Measures and lays out the view, which also makes markerIcon.getWidth() valid below.
        Bitmap bitmap = toBitmap(markView);
        // A null bitmap leaves no marker and leaves the pulse as it was.
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        MarkerOptions3 options = new MarkerOptions3();
        options.setPosition(position).setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap));
        options.setAlpha(LayoutDefaults.valueForLevel(6));
        if (rightSide) {
            if (departure == null || !departure.isValid() || departure.base_info.is_recommend_absorb != 1) {
                // With the label gone, the anchor is the bitmap's horizontal centre.
                anchorX = 0.5f;
            } else {
                anchorX = (1.f * markerIcon.getWidth() / 2) / width;
            }
        } else {
            // Anchors on the icon's centre: an icon 40 px wide in a 200 px bitmap gives 20 / 200 =
            // 0.1.
            anchorX = (1.f * markerIcon.getWidth() / 2) / width;
            if (direction == 0) {
                // For direction 0 the fraction is taken from the right edge, so the same icon
                // gives 1 − 0.1 = 0.9.
                anchorX = 1 - anchorX;
            }
        }
        options.setAnchor(anchorX, 0.5f);
        if (map != null) {
            // Clicks on this marker are delivered to onMarkerClick.
            marker = map.addMarkerWithTag("pin_recommend_marker", options);
            if (marker != null) {
                marker.setOnMarkerClickListener(this);
                marker.showInfoWindow();
            }
        }
        // pending must be set before setPosition or a rebuild for the pulse to follow.
        if (pending) {
            startPulse(position);
        } else {
            clearPulse();
        }
    }

    private void bindLabel(TextView markerTip) {
        // The one-element array lets wrapTextSafe report a length alongside the text; above 1 the
        // text is left-aligned, otherwise centred.
        int[] length = new int[1];
        markerTip.setText(TextWrapper.wrapTextSafe(label, length));
        markerTip.setGravity(length[0] > 1 ? (Gravity.LEFT) : (Gravity.CENTER));
        // For "en-US" the label is INVISIBLE rather than GONE, so it still widens the bitmap and
        // shifts the anchor without being drawn.
        if (InfoProvider.getInstance().getText().equals("en-US")) {
            markerTip.setVisibility(View.INVISIBLE);
        } else {
            markerTip.setVisibility(View.VISIBLE);
        }
    }

    public static Bitmap toBitmap(View v) {
        if (v == null) return null;
        v.setDrawingCacheEnabled(true);
        v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED lets the view take its natural content size, and it is laid out at that size
        // before its drawing cache is built and returned; the result may be null.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    @Override
    public double getCenterX() {
        if (screenPoint == null) {
            return 0;
        }
        switch (direction) {
            case 0:
                // A left-facing pin extends left from its screen point, so x is shifted by the
                // full bitmap width.
                return screenPoint.x - width;
            case 1:
                return screenPoint.x;
            default:
                return screenPoint.x;
        }
    }

    @Override
    public double getCenterY() {
        if (screenPoint == null) {
            return 0;
        }
        return screenPoint.y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        // A changed direction rebuilds the marker at once; an unchanged one does nothing.
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;
        removeMarker();
        createMarker();
    }

    @Override
    public void setSide(int direction) {
        // Only records the facing; apply() rebuilds the marker later if it differs from
        // lastDirection.
        this.direction = direction;
    }

    @Override
    public int compareTo(LayoutItem another) {
        if (this == another) {
            return 0;
        }
        if (another == null) {
            return 0;
        }
        if (!(another instanceof RecommendPin)) {
            return 0;
        }
        return Double.compare(getCenterX(), another.getCenterX());
    }


    /**
     * 设置当前图钉位置
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void setPosition(double latitude, double longitude) {
        position = new LatLng(latitude, longitude);
        // Without a map, the screen point is (0, 0).
        screenPoint = map == null ? new PointF() : map.getProjection().toScreenLocation(position);
        // Only the first call builds the marker; later calls just move it, so an icon, label or
        // rightSide set afterwards shows only after refreshMarker or a rebuild.
        if (marker == null) {
            createMarker();
            lastDirection = direction;
        } else {
            marker.setPosition(position);
        }
    }

    /**
     * 设置图钉图标
     *
     * @param iconRes 图表资源id
     */
    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    /**
     * 开始呼吸气泡效果
     *
     * @param position 气泡位置
     */
    public void startPulse(LatLng position) {
        if (position == null) {
            return;
        }
        // Stops any earlier pulse first, so the pulse field holds at most one.
        clearPulse();
        // Uses the default colour, a 1200 ms duration and a 48 dp radius.
        pulse = new PulseCircle(context, map);
        pulse.start(position);
    }

    /**
     * 设置图表事件 listener
     *
     * @param l listener
     */
    public void setListener(PinListener l) {
        listener = l;
    }

    /**
     * 设置文字标签
     *
     * @param label 标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 设置图钉可见
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 图钉是否可见
     *
     * @return 是否可见
     */
    public boolean isVisible() {
        return visible;
    }

    public boolean rightSide;

    public void setRightSide(boolean rightSide) {
        this.rightSide = rightSide;
    }

    public void clearPulse() {
        // stop() is called only while the pulse runs; the reference is dropped either way.
        if (pulse != null && pulse.isRunning()) {
            pulse.stop();
        }
        pulse = null;
    }

    @Override
    public boolean onMarkerClick(CarMarker marker) {
        if (map != null) {
            CameraPosition2 cameraPosition = map.getCameraPosition();
            if (cameraPosition != null) {
                LatLng target = cameraPosition.target;
                if (target != null) {
                    // Exact comparison: any difference in latitude or longitude counts as
                    // off-centre and fires onChanged.
                    if (Double.compare(target.latitude, position.latitude) != 0 || Double.compare(target.longitude, position.longitude) != 0) {
                        if (listener != null) {
                            listener.onChanged(this);
                        }
                    }
                }
            }
        }

        // Returns true for every click, including when the listener was not called.
        return true;
    }

    /**
     * Redraws the existing marker with the right-facing layout; the argument, not the rightSide
     * field, decides whether the label shows and where the anchor sits.
     */
    public void refreshMarker(boolean rightSide) {
        // A missing or hidden marker is left as it is.
        if (marker == null || !marker.isVisible()) {
            return;
        }
        View markView = LayoutInflater.from(context).inflate(R.layout.destination_pin_selector_recommend_right, null);
        //图标
        ImageView markerIcon = (ImageView) markView.findViewById(R.id.recommend_departure_image);
        if (iconRes != 0) {
            markerIcon.setImageResource(iconRes);
        }
        //标题
        TextView markerTip = (TextView) markView.findViewById(R.id.recommend_departure_name);
        if (rightSide) {
            bindLabel(markerTip);
        } else {
            markerTip.setVisibility(View.GONE);
        }
        Bitmap bitmap = toBitmap(markView);
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        if (rightSide) {
            anchorX = (1.f * markerIcon.getWidth() / 2) / width;
        } else {
            // Without a label, the anchor is the bitmap's horizontal centre.
            anchorX = 0.5f;
        }
        // Changes the icon and anchor only; position, listener and pulse stay as they were.
        marker.setIcon(context, BitmapDescriptorFactory2.fromBitmap(bitmap));
        marker.setAnchor(anchorX, 0.5f);
    }

    @Override
    public void apply() {
        // Applies a facing recorded by setSide, and does nothing if the marker already matches it.
        if (lastDirection == direction) {
            return;
        }
        removeMarker();
        createMarker();
        lastDirection = direction;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public double getLatitude() {
        // Returns 0.0 before any position is set.
        return position != null ? position.latitude : 0.0;
    }

    public double getLongitude() {
        return position != null ? position.longitude : 0.0;
    }

    public CarMarker getMarker() {
        return marker;
    }

    public boolean hasMarker() {
        return marker != null;
    }

    public PinListener getListener() {
        return listener;
    }

    public void removeMarker() {
        if (marker != null) {
            if (map != null) {
                map.removeMarker(marker);
            }
            // The marker is removed both through the map and by itself, and its listener is
            // cleared so this pin gets no further clicks.
            marker.remove();
            marker.setOnMarkerClickListener(null);
            marker = null;
        }
        // Also stops the pulse; detachMarker below leaves the pulse running.
        clearPulse();
    }

    /**
     * Drops the marker after taking it off the map, without calling marker.remove(), clearing its
     * listener or touching the pulse.
     */
    public void detachMarker() {
        if (marker != null) {
            if (map != null) {
                map.removeMarker(marker);
            }
            marker = null;
        }
    }

    /**
     * 在图钉位置展示一次感应圈效果
     * 动画完成后自动停止
     */
    public void showSensingCircle() {
        if (position == null) {
            return;
        }
        // Kept in a local rather than in pulse, so clearPulse and removeMarker don't stop it;
        // startTimed stops it after 800 ms, one 16-frame growth cycle.
        PulseCircle pulse = new PulseCircle(context, map, R.color.destination_mappoiselect_departure_sensing_circle, PulseCircle.SHORT_DURATION, PulseCircle.DEFAULT_RADIUS);
        pulse.startTimed(position);
    }

    /**
     * 更新屏幕坐标位置
     */
    public void updateScreenPoint() {
        if (position != null) {
            // Needs a non-null map, since the projection is read without the check that
            // setPosition makes.
            screenPoint = map.getProjection().toScreenLocation(position);
        }
    }
}
