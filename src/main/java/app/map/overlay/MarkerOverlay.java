/*
 * Contract for a single map marker, covering position, icon, anchor, rotation, alpha, z order,
 * flags and an info window with its own anchor, adapter and visibility. The setters for click,
 * drag, info window, adapter and style listeners take the CarMarker as a second argument, as do
 * the click and drag getters. That lets one implementation keep handlers per marker. setOptions
 * replaces the settings from a MarkerOptions3 in one call, while the single setters change one
 * property each.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.LatLngBounds2;
import app.marker.MapConstants;
import app.marker.MarkerOptions3;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;

import java.util.List;

public interface MarkerOverlay extends Overlay {

    void setTag(String tag);

    boolean isTouchable();

    /**
     * Anchor given as two floats; getAnchorPoint and setAnchorPoint carry the same kind of value
     * as a PointF.
     */
    void setAnchor(float u, float v);

    void setTitle(String title);

    void setTouchable(boolean touchable);

    void setDraggable(boolean draggable);

    void setSnippet(String snippet);

    PointF getAnchorPoint();

    boolean isHighlighted();

    void setAnimation(Animation2 animation);

    void setAlpha(float alpha);

    void setMaxWidth(int maxWidth);

    void setSelectable(boolean enabled);

    boolean isInfoWindowEnabled();

    /**
     * Exists alongside setZIndex inherited from Overlay; both take an int.
     */
    void setZOrder(int zOrder);

    void setInfoWindowEnabled(boolean enabled);

    void setFlat(boolean flat);

    /**
     * One of two icon overloads: this one needs a Context with the descriptor, the other places
     * the icon over a LatLngBounds2.
     */
    void setIcon(Context context, BitmapDescriptor2 icon);

    void setHighlighted(boolean isHighlighted);

    void hideInfoWindow();

    void setRotation(float rotation);

    void setPosition(LatLng latLng);

    /**
     * Info window anchor as two floats; setInfoWindowAnchorPoint takes the same as a PointF.
     */
    void setInfoWindowAnchor(float u, float v);

    boolean isInfoWindowShown();

    void setInfoWindowAnchorPoint(PointF point);

    /**
     * Screen rectangle of the info window, as an Android Rect.
     */
    Rect getInfoBounds();

    void setOffset(int left, int top);

    void setAnchorPoint(PointF point);

    /**
     * 设置Marker的InfoWindow是否显示
     */
    void setInfoWindowVisible(boolean windowVisible);

    void setAnimationListener(AnimationListener listener);

    /**
     * 设置InfoWindow适配器
     *
     * @param infoWindowAdapter InfoWindow的适配器
     */
    void setInfoWindowAdapter(final MapController.InfoWindowAdapter infoWindowAdapter, CarMarker carMarker);

    /**
     * Style provider is registered per CarMarker, like the listener setters below.
     */
    void setMarkerStyleProvider(MapController.MarkerStyleProvider markerStyleProvider, CarMarker carMarker);

    void setIcon(LatLngBounds2 latLngBounds, BitmapDescriptor2 icon);

    /**
     * 设置InfoWindow事件监听
     */
    void setOnInfoWindowListener(final MapController.OnInfoWindowListener onInfoWindowListener, CarMarker carMarker);

    /**
     * Returns the marker's coordinates as a list rather than the single position set by
     * setPosition.
     */
    List<LatLng> getPoints();

    /**
     * 设置Marker拖动事件的监听器
     */
    void setOnMarkerDragListener(final MapController.OnMarkerDragListener onMarkerDragListener, CarMarker carMarker);

    /**
     * 获取Marker拖动事件的监听器
     */
    MapController.OnMarkerDragListener getOnMarkerDragListener(CarMarker carMarker);

    /**
     * 设置Marker点击事件
     *
     * @param onMarkerClickListener 点击事件监听器
     */
    void setOnMarkerClickListener(MapController.OnMarkerClickListener onMarkerClickListener, CarMarker carMarker);

    /**
     * 获取Marker点击事件的监听器
     */
    MapController.OnMarkerClickListener getOnMarkerClickListener(CarMarker m);

    /**
     * 显示infowindow
     */
    MapConstants showInfoWindow();

    /**
     * 设置Marker选项
     *
     * @param markerOptions 设置Marker选项
     */
    void setOptions(MarkerOptions3 markerOptions);

}
