/*
 * Contract for driving a map view. It covers lifecycle steps (start, resume, pause, stop, release)
 * and visibility (show, hide, refresh). It covers camera control (zoom level and steps, minimum
 * zoom, bearing, tilt, locate) and on-map widgets and switches (compass, scale, traffic, gestures,
 * rotation). It also covers per-item styling: icons, backgrounds and info windows are keyed by a
 * string name or tag, and items are removed by a string id.
 */
package app.map.callback.ui;

import android.graphics.drawable.Drawable;

import navigation.model.MarkerInfo;
import navigation.model.PlaceInfo;
import navigation.model.RouteDetail;

/**
 * 地图控制器
 */
public interface MapController {
    void reset();

    void setMapType(int mapType);

    void setLevelIds(int level, long[] ids);

    void setCameraListener(RouteDetail routeDetail);

    void setOverlayListener(PlaceInfo placeInfo);

    void showTitle(String title);

    void setTextColor(String textColor, int textSize);

    void setIcon(String name, Drawable icon);

    void setInfoWindowAdapter(String tag, MarkerInfo info);

    void setEnabled(boolean enable);

    void setGesturesEnabled(boolean pinchEnable,boolean rotateEnable);

    void show();

    void removeItem(String id);

    void setBackground(String name, Drawable drawable);

    void setCompassVisible(boolean visible);

    void hide();

    void setZoomLevel(int zoomLevel);

    void setLabel(String label);

    void setScaleVisible(boolean visible);

    void zoomIn();

    void setBearing(int bearing);

    void setRotateEnabled(boolean enable);

    void zoomOut();

    void setTilt(int tilt);

    void setSnippet(String snippet);

    void clearAll();

    void setMinZoom(int minZoom);

    void locate();

    void setTrafficEnabled(boolean enable);

    void refresh();

    void pause();

    void resume();

    void release();

    void start();

    void stop();
}
