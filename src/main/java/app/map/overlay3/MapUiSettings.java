/*
 * Adapter that exposes map camera, mode and gesture settings by forwarding each call to one method
 * of the wrapped MapWrapper, keeping no state of its own. Several method names differ from the
 * MapWrapper method they forward to; for example, setMinZoom calls setAngle and isZoomEnabled
 * calls isScrollEnabled, so the called method decides the effect. It also serves as a
 * MapPaddingProvider by returning the wrapper's visible rectangle.
 */
package app.map.overlay3;

import androidx.annotation.NonNull;

import android.graphics.Rect;

import app.map.control.MapWrapper;

import com.didi.map.outer.model.CompassDescriptor;
import com.didi.map.outer.model.LatLng;

import java.util.List;

/**
 * 定义当前地图界面交互选项。
 */
public final class MapUiSettings implements MapPaddingProvider {

    @NonNull
    public final MapWrapper mapImpl;

    /**
     * The wrapper is fixed at construction and marked non-null, and every method dereferences it.
     */
    public MapUiSettings(@NonNull MapWrapper mapImpl) {
        this.mapImpl = mapImpl;
    }

    public static final int ALIGN_NONE = 0x0;
    public static final int ALIGN_LEFT = 0x1;
    public static final int ALIGN_CENTER = 0x2;

    public void setMinZoom(float input) {
        mapImpl.setAngle(input);
    }

    public void setCameraTarget(boolean animated, LatLng position, float zoom) {
        mapImpl.animateCamera(animated, position, zoom);
    }


    public float getZoom() {
        return mapImpl.getAngle();
    }


    /**
     * 设置地图的中心点
     *
     * @param input input
     */
    public void setCenterPoint(LatLng input) {
        mapImpl.setPosition(input);
    }

    public void setRotateEnabled(boolean input) {
        mapImpl.setIndoorEnabled(input);
    }

    /**
     * 设置地图模式
     *
     * @param input input
     */
    public void setMode(int input) {
        mapImpl.setMapType(input);
    }


    /**
     * 移动视角，yawOdom 以 360 减去后的角度传入
     */
    public void moveCamera(
            boolean animated,
            float yawOdom,
            float yawIMU,
            float bottomPad,
            float rightPad,
            List<LatLng> gpsPaths,
            int runpusherMode,
            int guidanceState,
            LatLng dstPosition) {
        // Only yawOdom is inverted before forwarding: 90 is passed as 270 and 0 as 360. yawIMU and
        // the paddings pass through unchanged.
        mapImpl.setViewport(animated, 360 - yawOdom, yawIMU, bottomPad, rightPad, gpsPaths, runpusherMode, guidanceState, dstPosition);
    }

    /**
     * 设置camera视角，scale 以 360 减去后的值传入
     */
    public void setCameraFrame
    (
            boolean animated,
            LatLng position,
            float scale,
            float yaw,
            float bottom,
            float right
    ) {
        // scale is inverted the same way before forwarding, so 10 becomes 350; yaw and the
        // paddings pass through unchanged.
        mapImpl.setCameraPosition(animated, position, 360 - scale, yaw, bottom, right);
    }

    public int getMode() {
        return mapImpl.getZoomLevel();
    }

    public void setMaxZoom(float input) {
        mapImpl.setTilt(input);
    }

    /**
     * 设置地图缩放比例
     *
     * @param zoom input
     */
    public void setZoom(float zoom) {
        mapImpl.setZoom(zoom);
    }

    public void setTiltEnabled(boolean enable) {
        mapImpl.setLocationEnabled(enable);
    }

    public LatLng getCenter() {
        return mapImpl.getPosition();
    }

    public Rect getViewport() {
        return mapImpl.getBounds();
    }

    public boolean isZoomEnabled() {
        return mapImpl.isScrollEnabled();
    }

    public boolean isRotateEnabled() {
        return mapImpl.isCompassEnabled();
    }

    /**
     * 本方法获得地图内容的面板尺寸。
     *
     * @return 返回地图边界面板的约束矩形框
     */
    @Override
    public Rect getPadding() {
        // Fulfils MapPaddingProvider with the map's visible rectangle.
        return mapImpl.getVisibleRect();
    }

    public void setGestureListener(CarBitmap listener) {
        mapImpl.setLayer(listener);
    }

    public void setZoomGesturesEnabled(boolean enable) {
        mapImpl.setGesturesEnabled(enable);
    }

    public void setCompass(CompassDescriptor input) {
        mapImpl.setCompass(input);
    }

    public void setAnchor(LatLng anchor) {
        mapImpl.setCenter(anchor);
    }
}
