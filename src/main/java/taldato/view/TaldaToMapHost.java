/*
 * Contract for the container side of the carpool map: it pushes layout insets and order updates
 * into the map and reads back the walk line overlay, along with the shared lifecycle calls.
 */
package taldato.view;

import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;

import walk.line.WalkLineListener;
import walk.line.WalkRouteCallback;

/**
 * 一起拼车地图页面View
 *  为地图容器提供相关API
 */
public interface TaldaToMapHost extends TaldaToLifecycle {

    void setMapPadding(int left, int top, int right, int bottom);

    void updateOrder(TaldaToOrderProperty property, boolean changed);

    void setOrderListener(WalkRouteCallback callback);

    void setMapMargin(int left, int top, int right, int bottom);

    WalkLineListener getOverlay();
}
