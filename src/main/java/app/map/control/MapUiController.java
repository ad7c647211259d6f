/*
 * Owns the map's on-screen widgets, a ScaleBar and a MapControlView, placed in a container over a
 * MapOverlayView. It serves the UI-settings interface by forwarding gesture and compass switches
 * to the map view, and logo and scale placement to the scale bar. The constructor puts the map
 * view into the container if it is missing, builds both widgets from the map's current zoom and
 * scale, and then registers itself as the map's event handler and size listener. postMapEvent
 * queues events onto a main-thread Handler that refreshes the widgets. release detaches the views
 * and nulls the container, map view, zoom control and widget list.
 */
package app.map.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.map.alpha.maps.internal.IUiSettingDelegate;
import com.didi.map.overlay.MapOverlayView;

import app.map.overlay2.MapControlView;
import app.map.overlay2.MapEvent;
import app.map.overlay2.MapWidget;
import app.map.overlay2.ScaleBar;
import app.map.render.overlay.RouteLabelListener;

import java.util.ArrayList;
import java.util.List;

public class MapUiController implements MapEvent.Receiver, IUiSettingDelegate, SizeChangeListener {
    public ViewGroup container = null;
    public MapOverlayView mapView = null;
    /**
     * Widgets that are re-laid out together; it holds the scale bar first, then the zoom control.
     */
    public List<MapWidget> controls = new ArrayList<MapWidget>();

    public MapControlView zoomController;
    public ScaleBar scaleController;
    /**
     * Mirrors the last value given to setZoomControlsEnabled, which the getter returns without
     * asking the widget.
     */
    public boolean zoomControlsVisible = true;
    public boolean myLocationButtonEnabled = false;

    // Map events are handled on the main thread
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Message.what equals event.type, set in postMapEvent. Type 0 passes first and second to
        // the zoom control and redraws the scale bar, type 1 passes third and fourth to the scale
        // bar's onSizeChanged, and other types are ignored. Messages without an object are
        // dropped.
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                // Relies on obj being the MapEvent that postMapEvent attaches.
                MapEvent event = (MapEvent) msg.obj;
                switch (event.type) {
                    case 0:
                        if (zoomController != null)
                            zoomController.refresh(event.first, event.second);
                        if (scaleController != null)
                            scaleController.invalidateBar();
                        break;

                    case 1:
                        if (scaleController != null)
                            scaleController.onSizeChanged(event.third, event.fourth);
                        break;
                }
            }
        }
    };

    /**
     * The mapView argument must be a MapOverlayView, otherwise the cast throws ClassCastException.
     */
    public MapUiController(ViewGroup container, View mapView) {
        this.container = container;
        this.mapView = (MapOverlayView) mapView;

        // The map view is added only when it is not already a child, so it is never inserted
        // twice. Index 0 puts it beneath the other children, and -1 by -1 fills the container.
        if (this.container.indexOfChild(this.mapView) < 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            this.container.addView(this.mapView, 0, params);
            this.container.requestLayout();
        }

        // Fallback zoom and scale level, used when getMap() returns null.
        int zoom = 4;
        int mapScale = 20;
        if (this.mapView.getMap() != null) {
            zoom = this.mapView.getMap().getZoomLevel();
            // The map's scale is converted to a level with SuuidProvider.toScaleLevel before it
            // reaches the scale bar.
            mapScale = SuuidProvider.toScaleLevel(this.mapView.getMap().getScale());
        }

        scaleController = new ScaleBar(this.container.getContext(), zoom, mapScale);
        zoomController = new MapControlView(this.container.getContext(), this.mapView);

        // List order fixes the order in which widgets get size and layout callbacks.
        controls.add(scaleController);
        controls.add(zoomController);

        // Registration comes after both widgets exist, so the first event or size callback finds
        // them non-null.
        this.mapView.setMapEventHandler(this);
        this.mapView.addSizeListener(this);
    }

    /**
     * Call once: it nulls container, and a second call would dereference it. It removes every
     * child of the container, including the map view, clears the event handler, releases each
     * widget and then drops the list.
     */
    public void release() {
        container.removeAllViews();
        if (mapView != null)
            mapView.setMapEventHandler(null);
        
        mapView = null;
        container = null;

        for (MapWidget widget : controls)
            widget.release();
        
        zoomController = null;
        controls.clear();
        controls = null;
    }

    public void setScaleFactor(float scale) {
        if (scaleController != null)
            scaleController.setZoom(scale);
    }

    public void setRouteLabelListener(RouteLabelListener listener) {
        if (zoomController != null)
            zoomController.setRouteLabelListener(listener);
    }

    public void setCameraChangeListener(Callback callback) {
        if (zoomController != null)
            zoomController.setCameraChangeListener(callback);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example density 1.5 and 3dp
     * give 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static final int dpToPx(Context ctx, float dp) {
        return (int) ((ctx.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Makes each widget reposition itself in the container; it runs after every anchor or margin
     * change.
     */
    private void layoutControls() {
        for (MapWidget widget : controls)
            widget.updateLayout(container);
    }

    public int lastHeight;

    @Override
    public void onSizeChanged(int width, int height) {
        // Returns once release has nulled the list, because size callbacks may still arrive.
        if (controls == null)
            return;
        lastHeight = height;
        // Each widget takes the new size before laying itself out, so its layout uses the current
        // dimensions.
        for (MapWidget widget : controls) {
            widget.onSizeChanged(width, height);
            widget.updateLayout(container);
        }
    }

    @Override
    public void postMapEvent(MapEvent event) {
        // a type of -1 marks an event that is not dispatched
        if (event != null && event.type != -1) {
            // The event is the message object, and its type becomes the message's what. Callers on
            // any thread are handled on the main looper.
            Message message = this.handler.obtainMessage(event.type, event);
            this.handler.sendMessage(message);
        }
    }

    @Override
    public boolean isZoomControlsEnabled() {
        return zoomControlsVisible;
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsVisible = enabled;
        // Needs zoomController non-null, so it must not be called after release.
        zoomController.setZoomVisible(enabled);
    }

    @Override
    public boolean isCompassEnabled() {
        return mapView.isCompassEnable();
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        mapView.setCompassEnable(enabled);
    }

    @Override
    public boolean isScaleVisable() {
        // Without a scale bar, it reports the scale as hidden.
        if (scaleController != null)
            return scaleController.isVisible();

        return false;
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        // Like setZoomControlsEnabled, this needs the zoom control to still exist.
        zoomController.setLocationButtonVisible(enabled);
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return mapView.isScrollEnabled();
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        mapView.setScrollGestureEnable(enabled);
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return mapView.isZoomEnabled();
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        mapView.setZoomGestureEnable(enabled);
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return mapView.isSkewEnabled();
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        mapView.setSkewGestureEnable(enabled);
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return mapView.isRotateEnabled();
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        mapView.setRotateGestureEnable(enabled);
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        // Applies one flag to scroll, zoom, tilt and rotate gestures; the compass is left
        // untouched.
        setScrollGesturesEnabled(enabled);
        setZoomGesturesEnabled(enabled);
        setTiltGesturesEnabled(enabled);
        setRotateGesturesEnabled(enabled);
    }

    @Override
    public float getLogoMarginRate(int side) {
        // The int side is mapped through Side.fromIndex; with no scale bar the rate is 0.
        if (scaleController != null)
            return scaleController.getMarginRate(MapWidget.Side.fromIndex(side));
        
        return 0.0f;
    }

    @Override
    public void setLogoLeftMargin(int value) {
        if (scaleController != null) {
            // Each pixel-margin setter follows the same order: set the margin, update the scale
            // bar, then lay out all widgets.
            scaleController.setLogoMargin(MapWidget.Side.LEFT, value);
            scaleController.update();
            layoutControls();
        }
    }

    @Override
    public void setLogoBottomMargin(int value) {
        if (scaleController != null) {
            scaleController.setLogoMargin(MapWidget.Side.BOTTOM, value);
            scaleController.update();
            layoutControls();
        }
    }

    @Override
    public void setLogoMarginRate(int side, float value) {
        if (scaleController != null) {
            // Unlike the pixel-margin setters, this skips update() and only re-lays out the
            // widgets.
            scaleController.setMarginRate(MapWidget.Side.fromIndex(side), value);
            layoutControls();
        }
    }

    @Override
    public void setLogoAnchorWithMargin(int anchor, int top, int bottom, int left, int right) {
        if (scaleController != null) {
            // All four margins are set before one update and one layout pass, so the intermediate
            // states are never laid out.
            scaleController.setLogoAnchor(MapWidget.Corner.fromIndex(anchor));
            scaleController.setLogoMargin(MapWidget.Side.TOP, top);
            scaleController.setLogoMargin(MapWidget.Side.BOTTOM, bottom);
            scaleController.setLogoMargin(MapWidget.Side.LEFT, left);
            scaleController.setLogoMargin(MapWidget.Side.RIGHT, right);
            scaleController.update();
            layoutControls();
        }
    }

    @Override
    public void setLogoAnchor(int anchor) {
        if (scaleController != null) {
            scaleController.setLogoAnchor(MapWidget.Corner.fromIndex(anchor));
            layoutControls();
        }
    }

    @Override
    public void setScaleAnchor(int cor) {
        if (scaleController != null) {
            scaleController.setScaleAnchor(MapWidget.Corner.fromIndex(cor));
            layoutControls();
        }
    }

    @Override
    public void setScaleAnchorWithMargin(int cor, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        if (scaleController != null) {
            scaleController.setScaleAnchor(MapWidget.Corner.fromIndex(cor));
            scaleController.setScaleMargin(MapWidget.Side.TOP, marginTop);
            scaleController.setScaleMargin(MapWidget.Side.BOTTOM, marginBottom);
            scaleController.setScaleMargin(MapWidget.Side.LEFT, marginLeft);
            scaleController.setScaleMargin(MapWidget.Side.RIGHT, marginRight);
            // Scale margins are followed by updateScale() rather than update(), which the logo
            // setters use.
            scaleController.updateScale();
            layoutControls();
        }
    }

    @Override
    public void showScaleView(boolean visible) {
        // A visibility change alone; no widget layout pass follows.
        if (scaleController != null)
            scaleController.showScale(visible);
    }

    @Override
    public void setLogoVisible(boolean visible) {
        if (scaleController != null)
            scaleController.setLogoVisible(visible);
    }

    @Override
    public void showScaleWithMaskLayer(boolean show) {
        if (scaleController != null)
            scaleController.showMaskLayer(show);
    }

    /**
     * Handed to the zoom control through setCameraChangeListener.
     */
    public interface Callback {
        void onCameraChanged();
    }
}
