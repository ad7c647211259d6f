/*
 * Manages map markers and their info windows on a GL overlay view. Nearly every per-marker
 * operation finds the overlay by id through mapView.downloadWmsTile while holding
 * mapView.overlayLock, ignores overlays that are not GLMarker, applies the change and usually
 * requests a render. A tap on a marker, or a showInfoWindow call, either adds a text bubble to the
 * BubbleCollection or posts a PendingInfoWindow to a main-thread handler. processInfoWindow then
 * builds the default or adapter-supplied bubble views, adds them invisibly to the MapView
 * container, and attachInfoWindow draws them into bitmaps held by the marker's
 * ElementScreenBounds, which becomes mapView.infoWindowOverlay. Marker dragging runs through
 * touchHandler, which the constructor installs on the overlay view; after destroy, mapView is null
 * and most methods return early.
 */
package app.map.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.IMarkerDelegate;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.InfoWindowAnimationManager;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.overlay.MapOverlayView;
import com.didi.util.NavLog;

import app.map.animation.BaseAnimator;
import app.map.control2.NaviMap;
import app.map.gl.marker.BaseOverlay;
import app.map.gl.marker.ElementScreenBounds;
import app.map.gl.marker.GLMarker;
import app.map.gl.marker.OverlayDefaults;
import app.map.overlay3.BubbleOptions;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the GLMarker renderer on the overlay view (in addMarker and
 * attachInfoWindow) and holds one reusable set of bubble views shared by every marker.
 */
public class InfoWindowMarkerDelegate implements IMarkerDelegate, MapTouchListener {

    /**
     * Every lookup goes through this view; destroy sets it to null, and the public methods check
     * for that first so they do nothing afterwards.
     */
    public MapOverlayView mapView = null;
    /**
     * Android container that the bubble views are added to as children; it also supplies the
     * Context used to build the default bubbles.
     */
    public MapView map = null;

    /**
     * Default bubble, created once by createNormalInfoWindow and afterwards only has its text
     * updated.
     */
    public View normalBubble = null;
    /**
     * The view that attachInfoWindow actually turns into the main bubble bitmap: either
     * normalBubble or a view supplied by the marker's ViewProvider.
     */
    public View currentBubble = null;
    /**
     * Optional second view from the adapter's view array; it becomes the extra bitmap and is null
     * when the array has fewer than two usable entries.
     */
    public View extraBubble = null;
    /**
     * Alternate bubble built on the overturn nine-patch, with its extra padding at the top rather
     * than the bottom; its bitmap is stored next to the normal one in ElementScreenBounds.
     */
    public View overturnBubble = null;
    public View overturnExtraBubble = null;
    /**
     * Shared wrapper that wrapInfoWindowContent puts around a single adapter view; it is built
     * once and reused, and contentLayout inside it holds only the latest content view.
     */
    public ViewGroup rootContainer = null;
    public LinearLayout contentLayout = null;

    public MarkerEventListener listener;
    /**
     * View ids given to the title and snippet TextViews of the default bubbles, so later updates
     * can find them with findViewById.
     */
    public final int titleId = 1;
    public final int snippetId = 2;

    /**
     * Set by destroy so that messages already queued on handler are dropped when they arrive.
     */
    public boolean disposed = false;
    /**
     * When true, attaching one info window hides the info windows of all other overlays; volatile
     * because setInfoWindowUnique may be called from a thread other than the main-thread handler
     * that reads it.
     */
    public volatile boolean infoWindowUnique = true;
    /**
     * Installed on mapView.touchEventListener: onSelect receives the id of a pressed overlay,
     * onTouch receives the following motion events, and clear drops any drag in progress.
     */
    public interface TouchHandler {
        void onSelect(String overlayId);
        void onTouch(MotionEvent motionEvent);
        void clear();
    }

    /**
     * Created on first request by getInfoWindowAnimationManager and then reused.
     */
    public InfoWindowAnimationManager infoWindowAnimationManager = null;

    /**
     * Bound to the main looper so that bubble views are built and added to the view tree on the UI
     * thread, whichever thread onOverlayTouch ran on.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (disposed) {
                return;
            }
            // A message without a PendingInfoWindow payload carries nothing to show, so it is
            // ignored.
            if (msg.obj == null) {
                return;
            }
            PendingInfoWindow info = (PendingInfoWindow) msg.obj;
            processInfoWindow(info);
            super.handleMessage(msg);
        }
    };

    /**
     * Request to show a marker's info window, queued by onOverlayTouch; processInfoWindow reads
     * only markerId from it.
     */
    public static class PendingInfoWindow {
        public String markerId = "";
        public GeoPoint geoPoint = null;
        public boolean clicked = false;
    }

    public interface MarkerEventListener {
        void onSetTouchableContent(Marker2 marker);
        void onInfoWindowShown(Marker2 marker);
    }

    /**
     * The view must be a MapOverlayView, or the cast throws ClassCastException. Field initializers
     * run before this body, so touchHandler is already built when it is installed.
     */
    public InfoWindowMarkerDelegate(MapView map, View view) {
        super();
        this.mapView = (MapOverlayView) view;
        this.map = map;
        this.mapView.touchEventListener = touchHandler;
    }

    /**
     * Runs on the main thread. It decides whether the previous info window should be removed,
     * prepares the bubble views, records the tapped marker, and hands over to attachInfoWindow.
     */
    private void processInfoWindow(PendingInfoWindow info) {
        if (info == null) {
            return;
        }

        if (mapView == null) {
            return;
        }
        final String markerId = info.markerId;
        Marker2 markerData = getMarkerData(markerId);
        // An id with no GLMarker behind it resets the tapped-marker state to empty instead of
        // showing anything.
        if (markerData == null) {
            mapView.setMarkerTapped("", true);
            return;
        }

        // marker visibility false, return.
        if (!markerData.isVisible()) {
            return;
        }

        // Becomes the shouldRemoveOnTapedInfoWindow argument of setShown. With previous tapped id
        // "A" and new id "B" it stays true; with "A" and "A", or with an empty previous id, it is
        // false.
        boolean removeInfoWindow = true;
        // check if the tapped marker is the one already tapped
        if (mapView.getMarkerOnTapedId().equals(markerId)) {
            if (mapView.infoWindowOverlay != null) {
                mapView.infoWindowOverlay.setActive(false);
            }
            removeInfoWindow = false;
        } else {
            synchronized (mapView.overlayLock) {
                if (mapView.infoWindowOverlay != null) {
                    mapView.infoWindowOverlay = null;
                }
            }
        }

        if (StringUtils.isEmpty(mapView.getMarkerOnTapedId())) {
            removeInfoWindow = false;
        }

        // Without a ViewProvider the default title/snippet bubble and its overturn twin are used;
        // with one, the adapter's views replace currentBubble, extraBubble and the overturn
        // fields.
        NaviMap.ViewProvider adapter = markerData.getInfoWindowAdapter();
        if (adapter == null) {
            // set normal bubble
            setNormalInfoWindow(markerData);
            currentBubble = normalBubble;

            // set overturn bubble
            setOverturnInfoWindow(markerData);
        } else {
            setMarkerInfoWindowView(markerData,adapter);
            setOverturnMarkerInfoWindowView(markerData, adapter);
        }

        // Each bubble is added to the map container only once and is kept INVISIBLE there. The
        // getParent check matters because Android's addView throws IllegalStateException for a
        // child that already has a parent.
        if (currentBubble != null) {
            if (currentBubble.getParent() == null && map.indexOfChild(currentBubble) < 0) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                map.addView(currentBubble, params);
                currentBubble.setVisibility(View.INVISIBLE);
            }
        }
        if (extraBubble != null) {
            if (extraBubble.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                map.addView(extraBubble, params);
                extraBubble.setVisibility(View.INVISIBLE);
            }
        }
        if (overturnBubble != null) {
            if (overturnBubble.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                map.addView(overturnBubble, params);
                overturnBubble.setVisibility(View.INVISIBLE);
            }
        }
        if (overturnExtraBubble != null) {
            if (overturnExtraBubble.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                map.addView(overturnExtraBubble, params);
                overturnExtraBubble.setVisibility(View.INVISIBLE);
            }
        }

        // Given the branch above, the overlay is still set here only when the same marker was
        // tapped again, and the tapped id is then non-empty.
        if (mapView.infoWindowOverlay != null) {
            String id = mapView.getMarkerOnTapedId();
            if (id == null || id.trim().length() == 0) {
                mapView.infoWindowOverlay.setFirstAppear(true);
            } else {
                mapView.infoWindowOverlay.setFirstAppear(false);
            }
        }

        String id = mapView.getMarkerOnTapedId();
        if (id == null || id.trim().length() == 0) {
            if (mapView.infoWindowOverlay != null) {
                mapView.infoWindowOverlay.setHasTappedMarker(false);
            }
        } else {
            if (mapView.infoWindowOverlay != null) {
                mapView.infoWindowOverlay.setHasTappedMarker(true);
            }
        }
        // update marker tapped info
        mapView.setMarkerTapped(markerId, true);

        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        attachInfoWindow(overlay, removeInfoWindow);
    }

    /**
     * The views are drawn into bitmaps before the lock is taken, so overlayLock is held only while
     * the bounds object is filled in and stored. A missing main bitmap aborts the whole attach.
     */
    private void attachInfoWindow(BaseOverlay overlay, boolean shouldRemoveOnTapedInfoWindow) {
        if (overlay == null) {
            return;
        }

        if (!(overlay instanceof GLMarker)) {
            return;
        }

        GLMarker marker = (GLMarker) overlay;
        Bitmap bubbleBitmap = BitmapUtil.convertViewToBitmap(currentBubble);
        if (bubbleBitmap == null) {
            return;
        }

        Bitmap bubbleExtraBitmap = null;
        if (extraBubble != null) {
            bubbleExtraBitmap = BitmapUtil.convertViewToBitmap(extraBubble);
        }

        Bitmap bubbleOverturnBitmap = null;
        if (overturnBubble != null) {
            bubbleOverturnBitmap = BitmapUtil.convertViewToBitmap(overturnBubble);
        }

        Bitmap overturnExtraBitmap = null;
        if (overturnExtraBubble != null) {
            overturnExtraBitmap = BitmapUtil.convertViewToBitmap(overturnExtraBubble);
        }

        synchronized (mapView.overlayLock) {
            // The marker's existing bounds object is reused, so its state carries over between
            // taps. A new one starts as a first appearance and makes sure this delegate is
            // registered as the GLMarker renderer.
            ElementScreenBounds elementBounds = marker.getElementBounds();
            if (elementBounds == null) {
                elementBounds = new ElementScreenBounds(mapView);
                elementBounds.setFirstAppear(true);
                if (mapView.getOverlayRenderer(GLMarker.class) == null) {
                    mapView.putOverlayRenderer(GLMarker.class, this);
                }
            }

            elementBounds.setBubbleBitmap(bubbleBitmap);
            elementBounds.setExtraBitmap(bubbleExtraBitmap);
            elementBounds.setOverturnBitmap(bubbleOverturnBitmap);
            elementBounds.setOverturnExtraBitmap(overturnExtraBitmap);
            // Copies anchor, icon size, screen-fixing, position, alpha and clickability from the
            // marker, so the bubble is placed relative to the icon as it is right now.
            elementBounds.setMarkerGeometry(marker.getAnchorX(), marker.getAnchorY(), marker.getIconWidth(), marker.getIconHeight());
            elementBounds.setFixedToScreen(marker.isFixedToScreen());
            elementBounds.setPosition(marker.getPosition());
            elementBounds.setAlpha(marker.getAlpha());
            elementBounds.setClickable(marker.clickable);
            elementBounds.setExtraFlag(marker.extraFlag);
            // The false and true offsets go with the normal and overturn bubbles respectively.
            elementBounds.setBubbleOffsets(marker.getBubbleOffset(false), marker.getBubbleOffset(true));
            elementBounds.setTargetPosition(marker.getPosition());
            elementBounds.setShown(true, shouldRemoveOnTapedInfoWindow);
            // Whether the bubble may actually be drawn is left to the overlay view, judged against
            // this bounds object and the marker.
            elementBounds.setCanShow(mapView.canShowBubble(elementBounds, marker));
            marker.setInfoWindow(elementBounds);
            mapView.infoWindowOverlay = elementBounds;
        }

        // This runs after the lock is released. The sweep passes false for refresh, so hiding many
        // windows does not trigger one refresh per overlay.
        if (infoWindowUnique) {
            hideOtherInfoWindows(overlay);
        }
        mapView.getMap().requestRender();
    }

    /**
     * Pending handler messages are neutralised by disposed rather than by removal. The renderer is
     * unregistered while mapView is still set; once mapView is null, almost every public method
     * returns early.
     */
    public void destroy() {
        handler.removeCallbacks(null);

        mapView.removeOverlayRenderer(GLMarker.class);

        disposed = true;
        mapView = null;
        if (rootContainer != null) {
            rootContainer.removeAllViews();
            rootContainer = null;
        }
        if (contentLayout != null) {
            contentLayout = null;
        }
        if (map != null) {
            map = null;
        }

        // normalBubble always comes from createNormalInfoWindow, which builds a LinearLayout, so
        // the ViewGroup cast holds. Its children and nine-patch background are released before the
        // reference is dropped.
        if (normalBubble != null) {
            ViewGroup overturnBubble = (ViewGroup) normalBubble;
            if (overturnBubble != null) {
                overturnBubble.removeAllViews();
            }

            normalBubble.setBackgroundDrawable(null);
            normalBubble = null;
        }
    }

    /**
     * Returns the overlay itself if it is an ElementScreenBounds, otherwise the bounds attached to
     * a GLMarker; an empty or null id, or an unknown id, gives null.
     */
    public ElementScreenBounds getInfoWindow(String markerId) {
        if (markerId == null || markerId.equals("")) {
            return null;
        }

        if (mapView == null) {
            return null;
        }

        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        if (overlay == null) {
            return null;
        }

        if (overlay instanceof ElementScreenBounds) {
            return (ElementScreenBounds) overlay;
        } else if (overlay instanceof GLMarker) {
            return ((GLMarker) overlay).getElementBounds();
        }

        return null;
    }


    /**
     * Bubble-style markers lose their entry in the BubbleCollection, and other markers hide their
     * ElementScreenBounds. A refresh happens only when the flag is true, and any exception from it
     * is logged rather than thrown. It returns true for every GLMarker it handled, even when no
     * bubble collection exists yet.
     */
    private boolean hideMarkerInfoWindow(BaseOverlay overlay, boolean shouldRemoveOnTapedInfoWindow) {
        if (overlay == null) {
            return false;
        }
        if (mapView == null) {
            return false;
        }
        if (!(overlay instanceof GLMarker)) {// we only process GLMarker
            return false;
        }
        GLMarker marker = (GLMarker) overlay;
        Marker2 markerData = marker.marker;
        if (markerData != null && markerData.isBubble()) {
            BubbleCollection bubblesOverlay = mapView.getBubblesOverlay();
            if (bubblesOverlay == null) {
                return true;
            }
            bubblesOverlay.removeBubble(marker.marker.getBubbleId());
            if (shouldRemoveOnTapedInfoWindow) {
                MapOverlayView map = mapView;
                if (map != null) {
                    try {
                        map.refresh();
                    } catch (Exception e) {
                        NavLog.logCrash(e);
                    }
                }
            }
            return true;
        }

        marker.hideInfoWindow();

        if (shouldRemoveOnTapedInfoWindow) {
            MapOverlayView map = mapView;
            if (map != null) {
                try {
                    map.refresh();
                } catch (Exception e) {
                    NavLog.logCrash(e);
                }
            }
        }
        return true;
    }

    public void setMarkerEventListener(MarkerEventListener listener) {
        this.listener = listener;
    }

    /**
     * Entry point for marker taps, and also reused by showInfoWindow and refreshInfoWindow with
     * fromDevice false. It returns true to consume the event, including for invisible markers; it
     * returns false only when the marker has no Marker2 yet.
     */
    @Override
    public boolean onOverlayTouch(BaseOverlay overlay, boolean fromDevice, GeoPoint geoPoint) {
        GLMarker marker = (GLMarker) overlay;
        Marker2 marker2 = marker.marker;
        if (marker2 == null) {
            return false;
        }

        // marker visibility false, return.
        if (!marker2.isVisible()) {
            return true;
        }

        // Bubble markers do not use the bitmap info window. The collection is created on first
        // use; a bubble is added only if its stored id is not already present; and the text falls
        // back to the title when the bubble text is empty.
        if (marker.marker.isBubble()) {
            BubbleCollection bubblesOverlay = mapView.getBubblesOverlay();
            if (bubblesOverlay == null) {
                bubblesOverlay = new BubbleCollection(mapView.getContext());
                mapView.setBubblesOverlay(bubblesOverlay);
            }
            if (bubblesOverlay.containsBubble(marker.marker.getBubbleId())) {
                return true;
            } else {
                BubbleOptions bubbleOptions = new BubbleOptions();
                bubbleOptions.setMarker(marker.marker);
                bubbleOptions.setStyle(marker.marker.getBubbleStyle());
                bubbleOptions.setText(!StringUtils.isEmpty(marker.marker.getBubbleText()) ? marker.marker.getBubbleText() : marker.marker.getTitle());
                // The returned bubble id is stored on the marker so that later containsBubble and
                // removeBubble calls find the same entry.
                marker.marker.setBubbleId(bubblesOverlay.addBubble(bubbleOptions, null));
            }
            return true;
        }
        // Ordinary markers defer the view work to the main-thread handler; the info window
        // therefore appears after this method has returned.
        PendingInfoWindow info = new PendingInfoWindow();
        info.markerId = marker.getId();
        info.geoPoint = marker.getPosition();
        info.clicked = fromDevice;
        if (handler != null) {
            handler.removeCallbacksAndMessages(info);
            Message msg = handler.obtainMessage();
            msg.obj = info;
            handler.sendMessage(msg);
        }
        return true;
    }

    /**
     * The Marker2 is created after the overlay is added and then linked back through
     * glmarker.marker. Until that link exists, onOverlayTouch returns false and getMarkerData
     * returns null for this id.
     */
    @Override
    public Marker2 addMarker(MarkerOptions2 options, MarkerControl controlAt) {
        if (mapView == null) {
            return null;
        }

        GLMarker glmarker = new GLMarker(mapView);
        glmarker.setData(options);

        mapView.addOverlay(glmarker);
        // Registers this delegate as the GLMarker renderer only if no renderer is registered yet,
        // so the first marker added does it.
        if(mapView.getOverlayRenderer(GLMarker.class) == null) {
            mapView.putOverlayRenderer(GLMarker.class, this);
        }
        mapView.getMap().requestRender();
        return glmarker.marker = new Marker2(options, controlAt, glmarker.getId());
    }

    public MapOverlayView getMarkerMapView() {
        return mapView;
    }

    /**
     * Removes every GLMarker, clears the tapped id, and resets the drag state so that no drag
     * continues on a removed marker.
     */
    @Override
    public void clearMarkers() {
        if (mapView == null) {
            return;
        }

        mapView.removeOverlaysOfType(GLMarker.class);
        mapView.setMarkerTapped("", false);
        touchHandler.clear();
    }

    /**
     * Normally just the marker's bounding rect. When this marker is the tapped one and an info
     * window exists, the rect is widened to cover the window too: marker (100,200,140,240) and
     * window (80,120,180,200) give (80,120,180,240).
     */
    @Override
    public Rect getBound(String markerId) {
        if (mapView == null) {
            return null;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return null;
            }

            if (!(overlay instanceof GLMarker)) {
                return null;
            }
            GLMarker marker = (GLMarker) overlay;
            Rect bounds = marker.getBoundingRect();

            //if the marker is on tapped and with a info window shown, should include the info window in the bounds
            if (mapView.getMarkerOnTapedId() == null ||
                    !mapView.getMarkerOnTapedId().equals(((GLMarker) overlay).getId()) ||
                    mapView.infoWindowOverlay == null) {
                return bounds;
            }
            //merge two bounds as a bigger bounds
            OnMapTransformer mapTransformer = mapView.getMap().getTransformer();
            Rect resultBounds = new Rect();
            // The info window bounds are converted to screen pixels with the current map
            // transform, so the merged rect matches the marker rect, which is in screen units.
            Rect elementBounds = mapView.infoWindowOverlay.getInfoWindowBounds().toScreenRect(mapTransformer);

            resultBounds.left = Math.min(bounds.left, elementBounds.left);
            resultBounds.right = Math.max(bounds.right, elementBounds.right);
            resultBounds.top = Math.min(bounds.top, elementBounds.top);
            resultBounds.bottom = Math.max(bounds.bottom, elementBounds.bottom);

            return resultBounds;
        }
    }

    /**
     * Gives up to eight corner points, ordered top-left, bottom-left, top-right, bottom-right:
     * four from the marker rect and then four from the shown info window.
     */
    @Override
    public List<LatLng> getBounderPoints(String markerId) {
        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        if (overlay == null) {
            return null;
        }

        if (!(overlay instanceof GLMarker)) {
            return null;
        }

        List<LatLng> result = new ArrayList<>();
        GLMarker marker = (GLMarker) overlay;
        Rect markerBound = marker.getBoundingRect();
        if (markerBound != null) {
            // Each edge of the marker's bounding rect is divided by 1E6 to form a coordinate; for
            // example, top 39900000 becomes latitude 39.9.
            LatLng topLeft = new LatLng((double) markerBound.top / 1E6, (double) markerBound.left / 1E6);
            LatLng bottomLeft = new LatLng((double) markerBound.bottom / 1E6, (double) markerBound.left / 1E6);
            LatLng topRight = new LatLng((double) markerBound.top / 1E6, (double) markerBound.right / 1E6);
            LatLng bottomRight = new LatLng((double) markerBound.bottom / 1E6, (double) markerBound.right / 1E6);
            result.add(topLeft);
            result.add(bottomLeft);
            result.add(topRight);
            result.add(bottomRight);
        }

        ElementScreenBounds elementBounds = getInfoWindow(markerId);
        if (elementBounds != null && elementBounds.isShown()) {
            // The info window corners are in screen pixels and are mapped back to geographic
            // points through the map transformer.
            Rect eleRect = elementBounds.getScreenRect(mapView.getMap().getTransformer());
            if (eleRect != null) {
                OnMapTransformer eleTransformer = mapView.getMap().getTransformer();
                LatLng topLeft = MapUtil.getLatLngFromGeoPoint(eleTransformer.fromScreenLocation(new DoublePoint(eleRect.left, eleRect.top)));
                LatLng bottomLeft = MapUtil.getLatLngFromGeoPoint(eleTransformer.fromScreenLocation(new DoublePoint(eleRect.left, eleRect.bottom)));
                LatLng topRight = MapUtil.getLatLngFromGeoPoint(eleTransformer.fromScreenLocation(new DoublePoint(eleRect.right, eleRect.top)));
                LatLng bottomRight = MapUtil.getLatLngFromGeoPoint(eleTransformer.fromScreenLocation(new DoublePoint(eleRect.right, eleRect.bottom)));
                result.add(topLeft);
                result.add(bottomLeft);
                result.add(topRight);
                result.add(bottomRight);
            }
        }

        return result;
    }

    /**
     * Returns the marker's current screen point, or null when the id is unknown or is not a
     * marker.
     */
    @Override
    public Point getFixingPoint(String markerId) {
        if (mapView == null) {
            return null;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return null;
            }

            if (!(overlay instanceof GLMarker)) {
                return null;
            }
            return ((GLMarker) overlay).getScreenPoint();
        }
    }

    /**
     * The manager is built on first request around animationSetter, so the animations it sets end
     * up on mapView's fields.
     */
    @Override
    public InfoWindowAnimationManager getInfoWindowAnimationManager() {
        if (infoWindowAnimationManager == null) {
            infoWindowAnimationManager = new InfoWindowAnimationManager(animationSetter);
        }
        return infoWindowAnimationManager;
    }

    @Override
    public NaviMap.ClickListener getOnClickListener(String markerId) {
        if (mapView == null) {
            return null;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return null;
            }

            if (overlay instanceof GLMarker) {
                return ((GLMarker) overlay).getTouchListener();
            }
        }
        return null;
    }

    /**
     * Any exception during the lookup or conversion is printed and turned into a null result, the
     * same result an unknown id gives.
     */
    @Override
    public LatLng getPosition(String markerId) {
        if (mapView == null) {
            return null;
        }

        try {
            synchronized (mapView.overlayLock) {
                BaseOverlay overlay = mapView.downloadWmsTile(markerId);
                if (overlay == null) {
                    return null;
                }

                if (!(overlay instanceof GLMarker)) {
                    return null;
                }
                GLMarker marker = (GLMarker) overlay;

                final GeoPoint position = marker.getPosition();
                if (position != null) {
                    return MapUtil.getLatLngFromGeoPoint(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An unknown id returns 0, which callers cannot tell apart from a real angle of 0.
     */
    @Override
    public float getRotateAngle(String markerId) {
        if (mapView == null) {
            return 0;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return 0;
            }

            if (!(overlay instanceof GLMarker)) {
                return 0;
            }
            GLMarker marker = (GLMarker) overlay;
            return marker.getRotation();
        }
    }

    /**
     * Computes the marker's bounds with the current map transformer, so the result changes
     * whenever the map pans or zooms.
     */
    @Override
    public Rect getScreenRect(String markerId) {
        if (mapView == null) {
            return null;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return null;
            }

            if (!(overlay instanceof GLMarker)) {
                return null;
            }
            OnMapTransformer markerMapTransformer = mapView.getMap().getTransformer();
            GLMarker marker = (GLMarker) overlay;
            return marker.getBounds(markerMapTransformer);
        }
    }

    /**
     * Unlike most lookups, this one runs without overlayLock. It passes true so the map refreshes
     * after the window is hidden.
     */
    @Override
    public boolean hideInfoWindow(String markerId) {
        if (mapView == null) {
            return false;
        }

        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        return hideMarkerInfoWindow(overlay, true);
    }


    @Override
    public boolean isClickable(String markerId) {
        if (mapView == null) {
            return false;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return false;
            }

            if (!(overlay instanceof GLMarker)) {
                return false;
            }
            return ((GLMarker) overlay).clickable;
        }
    }

    @Override
    public boolean isFixingPointEnabled(String markerId) {
        if (mapView == null) {
            return false;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return false;
            }

            if (!(overlay instanceof GLMarker)) {
                return false;
            }
            return ((GLMarker) overlay).isFixedToScreen();
        }
    }

    /**
     * Checks the ElementScreenBounds attached to the marker, not mapView.infoWindowOverlay. A
     * marker whose bounds were never created reports false.
     */
    @Override
    public boolean isInfoWindowShown(String markerId) {
        if (markerId == null || markerId.equals("")) {
            return false;
        }

        if (mapView == null) {
            return false;
        }

        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        if (overlay == null) {
            return false;
        }

        if (!(overlay instanceof GLMarker)) {
            return false;
        }
        GLMarker marker = (GLMarker) overlay;
        ElementScreenBounds element = marker.getElementBounds();
        if (element != null && element.isShown()) {
            return true;
        }

        return false;
    }

    /**
     * Relays the callback to the registered MarkerEventListener, if any.
     */
    @Override
    public void onSetTouchableContent(Marker2 marker) {
        if (listener != null) {
            listener.onSetTouchableContent(marker);
        }
    }

    /**
     * The overlay is taken out by removeOverlay first, and only a GLMarker is then destroyed. If
     * it was the tapped marker, the tapped id is cleared so that no info window stays tied to it.
     */
    @Override
    public void removeMarker(String markerId) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.removeOverlay(markerId, false);
            if (overlay == null || !(overlay instanceof GLMarker)) {
                return;
            }

            overlay.destroy();
            if (markerId.equals(mapView.getMarkerOnTapedId())) {
                mapView.setMarkerTapped("", false);
            }
            if (listener != null) {
                listener.onInfoWindowShown(getMarkerData(markerId));
            }
        }
        if (mapView.getMap() != null)
            mapView.getMap().requestRender();
    }

    /**
     * Same pattern as the other per-marker setters: look up under overlayLock, ignore unknown ids
     * and overlays that are not GLMarker, change the marker, then request a render outside the
     * lock.
     */
    @Override
    public void setAlpha(String markerId, float alpha) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setAlpha2(alpha);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setAnchor(String markerId, float anchorU, float anchorU1) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setAnchorPoint(anchorU, anchorU1);
        }
        mapView.getMap().requestRender();
    }

    /**
     * Only stores the animation on the marker; startAnimation plays it. No render is requested
     * here.
     */
    @Override
    public void setAnimation(String markerId, BaseAnimator animManager) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setAnimation(animManager.animation);
        }
    }

    @Override
    public void setAnimationListener(String markerId, BaseAnimator.AnimationCallback animationListener) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setAnimationListener(animationListener);
        }
    }

    @Override
    public void setBitmap(String markerId, Bitmap icon) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).updateIcon(icon);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setClickable(String markerId, boolean clickable) {
        if (mapView == null) {
            return;
        }
        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setClickable(clickable);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setDraggable(String markerId, boolean draggable) {
        if (mapView == null) {
            return;
        }
        mapView.getMap().requestRender();
    }

    /**
     * Stores screen coordinates on the marker without a render; whether they are used depends on
     * setFixingPointEnable.
     */
    @Override
    public void setFixingPoint(String markerId, int x, int y) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }

            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setScreenPosition(x, y);
        }
    }

    @Override
    public void setFixingPointEnable(String markerId, boolean enabled) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setFixedToScreen(enabled);
        }
    }

    /**
     * Converts the northeast and southwest corners to GeoPoints and then calls setIcon. That call
     * takes overlayLock again, which Java monitors allow from the same thread, and it requests its
     * own render before the one here.
     */
    @Override
    public void setGroundIcon(String markerId, LatLngBounds2 bounds, CarBitmap descriptor) {
        if (mapView == null || bounds == null || descriptor == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setLine(MapUtil.getGeoPointFromLatLng(bounds.northeast), MapUtil.getGeoPointFromLatLng(bounds.southwest), true);
            this.setIcon(markerId, descriptor);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setIcon(String markerId, CarBitmap descriptor) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }

            ((GLMarker) overlay).setIconSource(descriptor);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setInfoWindowUnique(boolean unique) {
        infoWindowUnique = unique;
    }

    /**
     * Replaces the GLMarker's data with the new options; the Marker2 linked to it in addMarker
     * stays the same object.
     */
    @Override
    public void setMarkerOptions(String markerId, MarkerOptions2 options) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setData(options);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setMarkerRotateAngle(String markerId, float angle) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setRotation(angle);
        }
        mapView.getMap().requestRender();
    }

    /**
     * Sets both navigation flags straight on the marker; the overlay view reads them when it
     * draws.
     */
    @Override
    public void setNaviState(String markerId, boolean followNavi, boolean onTapped) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }

            if (!(overlay instanceof GLMarker)) {
                return;
            }

            GLMarker marker = (GLMarker) overlay;
            marker.followNavi = followNavi;
            marker.naviTapped = onTapped;
        }
        mapView.getMap().requestRender();
    }

    /**
     * A null offset is ignored; otherwise the point is forwarded to the GLMarker's setAnchor.
     */
    @Override
    public void setOffset(String markerId, PointF point) {
        if (mapView == null) {
            return;
        }
        if (point == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setAnchor(point);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setOnClickListener(String markerId, NaviMap.ClickListener listener) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setTouchListener(listener);
        }
    }

    /**
     * The flag is stored on the overlay view as a whole, not per marker. The marker id only has to
     * exist and be a GLMarker.
     */
    @Override
    public void setOnTapMapInfoWindowHidden(String markerId, boolean hidden) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            mapView.setOnTapMapViewInfoWindowHidden(hidden);
        }
        mapView.getMap().requestRender();
    }

    @Override
    public void setPosition(String markerId, LatLng latlngs) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setPosition3(MapUtil.getGeoPointFromLatLng(latlngs));
        }
        mapView.getMap().requestRender();
    }

    /**
     * Moves the marker without requesting a render. When it is the tapped marker, the info window
     * position moves with it, so the bubble stays on the marker at the next draw.
     */
    @Override
    public void setPositionNotUpdate(String markerId, LatLng latlngs) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setPosition3(MapUtil.getGeoPointFromLatLng(latlngs));
            if (markerId.equals(mapView.getMarkerOnTapedId()) && mapView.infoWindowOverlay != null) {
                GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latlngs);
                mapView.infoWindowOverlay.setPosition(geoPoint);
            }
        }
    }

    /**
     * Same as setMarkerRotateAngle but without requesting a render.
     */
    @Override
    public void setRotateAngleNotUpdate(String markerId, float angle) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setRotation(angle);
        }
    }

    /**
     * A null scale is ignored; otherwise x and y are applied separately.
     */
    @Override
    public void setScale(String markerId, PointF scale) {
        if (mapView == null) {
            return;
        }
        if (scale == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay overlay = mapView.downloadWmsTile(markerId);
            if (overlay == null) {
                return;
            }
            if (!(overlay instanceof GLMarker)) {
                return;
            }
            ((GLMarker) overlay).setScale2(scale.x, scale.y);
        }
        mapView.getMap().requestRender();
    }

    /**
     * Acts only on the tapped marker. Resetting the tapped state with an empty id makes
     * processInfoWindow treat the rebuild as a fresh window, and refreshInfoWindow then redraws it
     * from the marker's getTitle and getSnippet.
     */
    @Override
    public void setSnippet(String markerId, String snippet) {

        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            if (!markerId.equals(mapView.getMarkerOnTapedId())) {
                return;
            }

            mapView.setMarkerTappedState("", true, true);
        }
        refreshInfoWindow(markerId);
    }

    /**
     * Same flow as setSnippet: only the tapped marker is affected, its tapped state is reset, and
     * a shown window is rebuilt from the Marker2 data.
     */
    @Override
    public void setTitle(String markerId, String title) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            if (!markerId.equals(mapView.getMarkerOnTapedId())) {
                return;
            }

            mapView.setMarkerTappedState("", true, true);
        }

        refreshInfoWindow(markerId);
    }

    /**
     * Applies to any overlay type found under the id, not only markers.
     */
    @Override
    public void setVisible(String markerId, boolean visible) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay polygon = mapView.downloadWmsTile(markerId);
            if (polygon == null) {
                return;
            }

            polygon.setVisible(visible);
        }

        if (mapView != null) {
            mapView.getMap().requestRender();
        }
    }

    /**
     * The overlay is removed and added again so that the new z-index takes effect when it is
     * reinserted. It applies to any overlay type.
     */
    @Override
    public void setZIndex(String markerId, float zIndex) {
        if (mapView == null) {
            return;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay marker = mapView.removeOverlay(markerId, false);
            if (marker == null) {
                return;
            }
            marker.setZIndex(zIndex);
            mapView.addOverlay(marker);
            mapView.getMap().requestRender();
        }
    }

    /**
     * Returns false for unknown, non-marker or invisible markers. Bubble markers get their bubble
     * at once. Other markers go through onOverlayTouch, so true means the request was queued, not
     * that the window is already visible.
     */
    @Override
    public boolean showInfoWindow(String markerId) {
        if (mapView == null) {
            return false;
        }

        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        if (overlay == null) {
            return false;
        }
        if (!(overlay instanceof GLMarker)) {
            return false;
        }
        GLMarker marker = (GLMarker) overlay;
        if (!marker.marker.isVisible()) {
            return false;
        }

        if (marker.marker.isBubble()) {
            BubbleCollection bubblesOverlay = mapView.getBubblesOverlay();
            if (bubblesOverlay == null) {
                bubblesOverlay = new BubbleCollection(mapView.getContext());
                mapView.setBubblesOverlay(bubblesOverlay);
            }
            if (!bubblesOverlay.containsBubble(marker.marker.getBubbleId())) {
                BubbleOptions bubbleOptions = new BubbleOptions();
                bubbleOptions.setStyle(marker.marker.getBubbleStyle());
                bubbleOptions.setMarker(marker.marker);
                bubbleOptions.setText(!StringUtils.isEmpty(marker.marker.getBubbleText()) ? marker.marker.getBubbleText() : marker.marker.getTitle());
                marker.marker.setBubbleId(bubblesOverlay.addBubble(bubbleOptions, null));
            }
        } else {
            onOverlayTouch(marker, false, null);
        }
        mapView.getMap().requestRender();

        return true;

    }

    @Override
    public boolean startAnimation(String markerId) {
        if (mapView == null) {
            return false;
        }

        synchronized (mapView.overlayLock) {
            BaseOverlay marker = mapView.downloadWmsTile(markerId);
            if (marker == null) {
                return false;
            }
            if (!(marker instanceof GLMarker)) {
                return false;
            }
            boolean result = ((GLMarker) marker).startAnimation();
            mapView.getMap().requestRender();
            return result;
        }
    }

    /**
     * Routes the animation manager's settings onto mapView's animation fields and onto
     * OverlayDefaults. Those are static fields, so the background settings apply to every info
     * window.
     */
    public InfoWindowAnimationManager.SetInfoWindowAnimate animationSetter = new InfoWindowAnimationManager.SetInfoWindowAnimate() {

        // The skew animation and its callback are only stored here; startAnimation below attaches
        // them to the current info window.
        @Override
        public void setInfoWindowAnimation(final BaseAnimator manager, final BaseAnimator.AnimationCallback cb) {
            if (manager == null) {
                mapView.skewAnimation = null;
            } else {
                mapView.skewAnimation = manager.animation;
            }
            mapView.infoWindowAnimationCallback = cb;
        }

        // The appear animation is stored as mapView.zoomOutAnimation, and the disappear animation
        // below as zoomInAnimation.
        @Override
        public void setInfoWindowAppearAnimate(BaseAnimator manager) {
            if (manager == null) {
                mapView.zoomOutAnimation = null;
            } else {
                mapView.zoomOutAnimation = manager.animation;
            }
        }

        @Override
        public void setInfoWindowDisAppearAnimate(BaseAnimator manager) {
            if (manager == null) {
                mapView.zoomInAnimation = null;
            } else {
                mapView.zoomInAnimation = manager.animation;
            }
        }

        @Override
        public void setInfoWindowMovingAnimate(BaseAnimator manager) {
            if (manager == null) {
                mapView.scrollAnimation = null;
            } else {
                mapView.scrollAnimation = manager.animation;
            }
        }

        @Override
        public void setInfowindowBackEnable(boolean enable) {
            OverlayDefaults.defaultFlag = enable;
        }

        // Both values are clamped to the range 0 to 1; for example, scale 1.5 becomes 1.0 and
        // alpha -0.2 becomes 0.
        @Override
        public void setInfowindowBackSacle(float scale, float alpha) {
            if (scale > 1.0f) {
                scale = 1.0f;
            } else if (scale < 0.0f) {
                scale = 0.0f;
            }
            if (alpha > 1.0f) {
                alpha = 1.0f;
            } else if (alpha < 0.0f) {
                alpha = 0.0f;
            }
            OverlayDefaults.defaultScale = scale;
            OverlayDefaults.defaultAlpha = alpha;
        }

        @Override
        public void setInfowindowBackColor(int color) {
            OverlayDefaults.defaultColor = color;
        }

        // Plays the skew animation on the current info window only when a window exists, a marker
        // is tapped and a skew animation was set; otherwise nothing happens.
        @Override
        public void startAnimation() {
            if (mapView.infoWindowOverlay == null) {
                return;
            }
            //If there is no tapping mark
            if (mapView.getMarkerOnTapedId().equals("")) {
                return;
            }
            if (mapView.skewAnimation == null) {
                return;
            }
            mapView.infoWindowOverlay.setAnimation(mapView.skewAnimation);
            mapView.infoWindowOverlay.setAnimationListener(mapView.infoWindowAnimationCallback);
            mapView.infoWindowOverlay.startAnimation();
            mapView.refresh();
        }
    };

    /**
     * The first call builds the bubble with the marker's text already filled in, so it returns
     * without updating. Later calls reuse the same view and only change its title and snippet.
     */
    private void setNormalInfoWindow(Marker2 markerData) {
        if (normalBubble == null) {
            normalBubble = createNormalInfoWindow(markerData);
            return;
        }
        updateNormalInfoWindow(markerData);
    }

    /**
     * An adapter that returns a view array supplies the main view at index 0 and an optional extra
     * view at index 1. Otherwise the single view from getInfoWindowView is wrapped in the shared
     * container, or the default bubble is used if that view is null too. Views being replaced are
     * removed from the map container.
     */
    private void setMarkerInfoWindowView(Marker2 markerData, NaviMap.ViewProvider adapter){
        View[] infoWindowView = adapter.getInfoWindowViews(markerData);
        if(infoWindowView == null || infoWindowView.length < 1){
            // no view array: use the single bubble view, or the default bubble if there is none
            if (extraBubble != null && map.indexOfChild(extraBubble) >= 0) {
                map.removeView(extraBubble);
            }
            extraBubble = null;
            View bubble = adapter.getInfoWindowView(markerData);
            View tmpView;
            if(bubble == null){
                setNormalInfoWindow(markerData);
                tmpView = normalBubble;
            }else{
                // wrapInfoWindowContent always returns rootContainer. After the first wrapped
                // view, currentBubble already equals it and the method returns here, since only
                // the content inside the container changed.
                tmpView = wrapInfoWindowContent(bubble);
                if (currentBubble != null) {
                    if(currentBubble.equals(tmpView)){
                        return; // already added
                    }
                    if (map.indexOfChild(currentBubble) >= 0) {
                        map.removeView(currentBubble);
                    }
                }
            }
            currentBubble = tmpView;
            return;
        }
        // count >= 1
        View tmpView;
        // When currentBubble is already infoWindowView[0], it is kept as is and stays attached to
        // the map.
        if(currentBubble != null){
            if(!currentBubble.equals(infoWindowView[0])){
                if (map.indexOfChild(currentBubble) >= 0) {
                    map.removeView(currentBubble);
                }
                tmpView = infoWindowView[0];
                currentBubble = tmpView;
            }
        }else{
            tmpView = infoWindowView[0];
            currentBubble = tmpView;
        }

        // The extra view is used only when the array has a second entry that is non-null; an
        // identical extra view is kept as is.
        if (infoWindowView.length >= 2 && infoWindowView[1] != null) {
            View tmpExtraView = infoWindowView[1];

            if(extraBubble != null){
                if(extraBubble.equals(tmpExtraView)){
                    return; // already added
                }
                if (map.indexOfChild(extraBubble) >= 0) {
                    map.removeView(extraBubble);
                }
            }

            extraBubble = tmpExtraView;
        }else{
            extraBubble = null;
        }
    }

    /**
     * Same create-once, update-afterwards flow as setNormalInfoWindow, for the overturn bubble.
     */
    private void setOverturnInfoWindow(Marker2 markerData) {
        if (overturnBubble == null) {
            overturnBubble = createOverturnInfoWindow(markerData);
            return;
        }
        updateOverturnInfoWindow(markerData);
    }

    /**
     * Adapter path for the overturn views. A null or empty array leaves no overturn bubble at all,
     * instead of falling back to the default overturn view; otherwise the rules match
     * setMarkerInfoWindowView.
     */
    private void setOverturnMarkerInfoWindowView(Marker2 markerData, NaviMap.ViewProvider adapter){
        View[] infoWindowView = adapter.getOverturnInfoWindowViews(markerData);
        if(infoWindowView == null || infoWindowView.length < 1){
            overturnBubble = null;
        }else{
            // count >= 1
            View tmpView;
            if(overturnBubble != null){
                if(!overturnBubble.equals(infoWindowView[0])){
                    if (map.indexOfChild(overturnBubble) >= 0) {
                        map.removeView(overturnBubble);
                    }
                    tmpView = infoWindowView[0];
                    overturnBubble = tmpView;
                }
            }else{
                tmpView = infoWindowView[0];
                overturnBubble = tmpView;
            }

            if (infoWindowView.length >= 2 && infoWindowView[1] != null) {
                View tmpExtraView = infoWindowView[1];

                if(overturnExtraBubble != null){
                    if(overturnExtraBubble.equals(tmpExtraView)){
                        return; // already added
                    }
                    if (map.indexOfChild(overturnExtraBubble) >= 0) {
                        map.removeView(overturnExtraBubble);
                    }
                }

                overturnExtraBubble = tmpExtraView;
            }else{
                overturnExtraBubble = null;
            }
        }

    }

    /**
     * Returns the Marker2 that addMarker linked to the GLMarker, or null for empty ids, unknown
     * ids and overlays that are not markers.
     */
    private Marker2 getMarkerData(String markerId) {
        if (markerId == null || markerId.equals("")) {
            return null;
        }
        if (mapView == null) {
            return null;
        }
        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        if (overlay == null) {
            return null;
        }
        if (!(overlay instanceof GLMarker)) {
            return null;
        }
        GLMarker marker = (GLMarker) overlay;
        return marker.marker;
    }

    /**
     * Visits every overlay on the view and compares by identity, so only the instance just shown
     * keeps its window. Passing false avoids a refresh per overlay.
     */
    private void hideOtherInfoWindows(final BaseOverlay shown) {
        mapView.forEachOverlay(new MapOverlayView.OverlayVisitor() {
            @Override
            public void visit(BaseOverlay overlay) {
                // only one info window may stay visible
                if (overlay != shown) {
                    hideMarkerInfoWindow(overlay, false);
                }
            }
        });
    }

    /**
     * Rebuilds the bubble only for a visible marker whose window is currently shown, by replaying
     * a non-device tap. The callers have already checked mapView for null.
     */
    private void refreshInfoWindow(String markerId) {
        BaseOverlay overlay = mapView.downloadWmsTile(markerId);
        if (overlay == null) {
            return;
        }
        if (!(overlay instanceof GLMarker)) {
            return;
        }
        GLMarker marker = (GLMarker) overlay;
        if (!marker.marker.isVisible()) {
            return;
        }
        ElementScreenBounds elementBounds = marker.getElementBounds();
        if (elementBounds != null && elementBounds.isShown()) {
            onOverlayTouch(marker, false, null);
        }
    }

    /**
     * Vertical LinearLayout with the asset's nine-patch as background. The chunk read from the
     * bitmap tells NinePatchDrawable which regions stretch, and the empty Rect gives it no
     * padding.
     */
    private LinearLayout createBubbleBackground(Context context) {
        LinearLayout bubbleLayout = new LinearLayout(context);
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        Bitmap ninePatch = MapUtil.getBitmapFromAsset(context, "marker_infowindow.9.png");
        final byte[] chunk = ninePatch.getNinePatchChunk();
        NinePatchDrawable npd = new NinePatchDrawable(context.getResources(), ninePatch, chunk, new Rect(), null);
        bubbleLayout.setBackgroundDrawable(npd);
        return bubbleLayout;
    }

    /**
     * Same construction as createBubbleBackground, but with the overturn asset.
     */
    private LinearLayout createOverturnBubbleBackground(Context context) {
        LinearLayout bubbleLayout = new LinearLayout(context);
        bubbleLayout.setOrientation(LinearLayout.VERTICAL);
        Bitmap ninePatch = MapUtil.getBitmapFromAsset(context, "marker_infowindow_overturn.9.png");
        //ninePatchChunk value gets from ninepatch png
        final byte[] chunk = ninePatch.getNinePatchChunk();
        NinePatchDrawable npd = new NinePatchDrawable(context.getResources(), ninePatch, chunk, new Rect(), null);
        bubbleLayout.setBackgroundDrawable(npd);
        return bubbleLayout;
    }

    /**
     * The first call builds the container and its centered content layout, with padding
     * 10,10,10,30 that leaves extra room at the bottom. Later calls swap the content only when the
     * given view is not already its child, so repeated calls with the same view do nothing.
     */
    private View wrapInfoWindowContent(View contentView) {
        if (rootContainer == null) {
            rootContainer = createBubbleBackground(map.getContext());

            contentLayout = new LinearLayout(map.getContext());
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setPadding(10, 10, 10, 30);

            rootContainer.addView(contentLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int index = contentLayout.indexOfChild(contentView);
        if (index < 0) {
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }
        return rootContainer;
    }

    /**
     * Adds placeholder title and snippet TextViews with the ids titleId and snippetId. Their text
     * is replaced right after by createNormalInfoWindow, and later by updateNormalInfoWindow.
     */
    private void addDefaultContent(ViewGroup parent, Context context) {
        if (parent == null || context == null) {
            return;
        }

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(10, 10, 10, 30);

        TextView title = new TextView(context);
        title.setGravity(Gravity.LEFT);
        title.setId(titleId);
        title.setTextColor(Color.BLACK);
        title.setText("Title");
        contentLayout.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView snippet = new TextView(context);
        snippet.setGravity(Gravity.LEFT);
        snippet.setId(snippetId);
        snippet.setTextColor(Color.BLACK);
        snippet.setText("Snippet");
        contentLayout.addView(snippet, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        parent.addView(contentLayout);
    }

    /**
     * Same as addDefaultContent, except that the padding puts 30 at the top instead of the bottom,
     * matching the overturn background.
     */
    private void addOverturnDefaultContent(ViewGroup parent, Context context) {
        if (parent == null || context == null) {
            return;
        }

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(10, 30, 10, 10);

        TextView title = new TextView(context);
        title.setGravity(Gravity.LEFT);
        title.setId(titleId);
        title.setTextColor(Color.BLACK);
        title.setText("Title");
        contentLayout.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView snippet = new TextView(context);
        snippet.setGravity(Gravity.LEFT);
        snippet.setId(snippetId);
        snippet.setTextColor(Color.BLACK);
        snippet.setText("Snippet");
        contentLayout.addView(snippet, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        parent.addView(contentLayout);
    }

    /**
     * An empty snippet sets its row to GONE, so the bubble shrinks to the title alone; a non-empty
     * one makes the row visible again.
     */
    private void updateNormalInfoWindow(Marker2 marker) {
        if (normalBubble == null || marker == null) {
            return;
        }

        TextView title = (TextView) normalBubble.findViewById(titleId);
        if (title != null) {
            title.setText(marker.getTitle());
        }
        TextView amount = (TextView) normalBubble.findViewById(snippetId);
        if (amount != null) {
            if (StringUtils.isEmpty(marker.getSnippet())) {
                amount.setVisibility(View.GONE);
            } else {
                amount.setVisibility(View.VISIBLE);
                amount.setText(marker.getSnippet());
            }
        }
    }

    /**
     * Same text update as updateNormalInfoWindow, applied to the overturn bubble.
     */
    private void updateOverturnInfoWindow(Marker2 marker) {
        if (overturnBubble == null || marker == null) {
            return;
        }

        TextView title = (TextView) overturnBubble.findViewById(titleId);
        if (title != null) {
            title.setText(marker.getTitle());
        }
        TextView amount = (TextView) overturnBubble.findViewById(snippetId);
        if (amount != null) {
            if (StringUtils.isEmpty(marker.getSnippet())) {
                amount.setVisibility(View.GONE);
            } else {
                amount.setVisibility(View.VISIBLE);
                amount.setText(marker.getSnippet());
            }
        }
    }

    /**
     * The bubble starts as GONE; processInfoWindow switches it to INVISIBLE when it adds the
     * bubble to the map container.
     */
    private View createNormalInfoWindow(Marker2 marker) {
        // setup normal info window
        ViewGroup bubble = createBubbleBackground(map.getContext());

        addDefaultContent(bubble,map.getContext());
        bubble.setVisibility(View.GONE);

        TextView title = (TextView) bubble.findViewById(titleId);
        if (title != null) {
            title.setText(marker.getTitle());
        }
        TextView snippet = (TextView) bubble.findViewById(snippetId);
        if (snippet != null) {
            if (StringUtils.isEmpty(marker.getSnippet())) {
                snippet.setVisibility(View.GONE);
            } else {
                snippet.setVisibility(View.VISIBLE);
                snippet.setText(marker.getSnippet());
            }
        }

        return bubble;
    }

    /**
     * Overturn counterpart of createNormalInfoWindow, built on the overturn background and
     * padding.
     */
    private View createOverturnInfoWindow(Marker2 marker) {
        ViewGroup bubble = createOverturnBubbleBackground(map.getContext());

        addOverturnDefaultContent(bubble, map.getContext());
        bubble.setVisibility(View.GONE);

        TextView title = (TextView) bubble.findViewById(titleId);
        if (title != null) {
            title.setText(marker.getTitle());
        }
        TextView snippet = (TextView) bubble.findViewById(snippetId);
        if (snippet != null) {
            if (StringUtils.isEmpty(marker.getSnippet())) {
                snippet.setVisibility(View.GONE);
            } else {
                snippet.setVisibility(View.VISIBLE);
                snippet.setText(marker.getSnippet());
            }
        }

        return bubble;
    }


    /**
     * Small drag state machine: onSelect arms it for a marker, MOVE events reposition that marker,
     * and UP, CANCEL or OUTSIDE end the drag.
     */
    public TouchHandler touchHandler = new TouchHandler() {

        Marker2 marker = null;
        boolean active = false;

        @Override
        public void onSelect(String markerId) {
            // A blank id disarms the handler. An unknown id returns without touching active or
            // marker, so an earlier selection remains.
            if (markerId.trim().length() == 0) {
                marker = null;
                active = false;
                return;
            }

            marker = getMarkerData(markerId);
            if (marker == null) {
                return;
            }

            // Only markers whose isLabelSet returns true can be dragged; any other marker disarms
            // the handler.
            if (!marker.isLabelSet()) {
                marker = null;
                active = false;
                return;
            }

            active = true;
            NaviMap.DragListener dragListener = marker.getDragListener();
            if (dragListener != null) {
                dragListener.onDragStart(marker);
            }

        }

        // Does nothing unless onSelect armed it. ACTION_DOWN is ignored, because the drag already
        // started in onSelect.
        @Override
        public void onTouch(MotionEvent event) {
            if (!active || marker == null) {
                return;
            }

            NaviMap.DragListener dragListener = marker.getDragListener();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Event coordinates are truncated to ints, so 120.7 becomes 120, before being
                    // mapped from screen pixels to a geographic point.
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    DoublePoint zoomPoint = new DoublePoint(x, y);
                    OnMapTransformer markerMapTransformer = mapView.getMap().getTransformer();
                    GeoPoint nextPoint = markerMapTransformer.fromScreenLocation(zoomPoint);
                    LatLng latLng = MapUtil.getLatLngFromGeoPoint(nextPoint);

                    marker.setPosition(latLng);
                    if (dragListener != null) {
                        dragListener.onDrag(marker);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Ending the drag disarms the handler before onDragEnd is called, and drops
                    // the marker afterwards, so later events are ignored until the next onSelect.
                    active = false;
                    if (dragListener != null) {
                        dragListener.onDragEnd(marker);
                    }
                    marker = null;
                    break;
            }
        }

        // Used by clearMarkers so that no drag continues on a marker that has been removed.
        @Override
        public void clear() {
            active = false;
            marker = null;
        }
    };

}
