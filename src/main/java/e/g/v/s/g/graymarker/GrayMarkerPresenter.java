/*
 * Places a parking icon marker and a gray POI marker, both hidden, at the first gray start point
 * from DepartureManager, and reveals them in sequence on request. showGrayMarkers must run before
 * showParkingMarker, which makes the parking marker visible, plays a 400 ms scale-in and shows the
 * gray POI marker when that animation ends. Both markers share one tag, so clearMarkers removes
 * them in a single map call. The listener receives selection, dismissal and shown events.
 */
package e.g.v.s.g.graymarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.R;

import app.map.poi.route.PoiInfo;
import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.animation.ScaleAnimation2;
import app.common.framework.components.departure.DepartureManager;
import app.map.util.MapUtils;
import app.map.util.ZoomRatios;
import e.g.v.s.g.model.RideContext;
import app.util.collection.CollectionUtils;

import java.util.List;

public class GrayMarkerPresenter {

    /**
     * Shared by both markers, so removeElementsByTag clears them together.
     */
    public static final String MARKER_TAG = "GrayMarker";
    public final String className = GrayMarkerPresenter.class.getSimpleName();

    public Context context;
    public MapController map;
    public Handler handler;
    /**
     * Both stay null until added, and again after clearMarkers or when map is null.
     */
    public CarMarker parkingMarker;
    public CarMarker grayPoiMarker;
    public GrayMarkerListener listener;

    public interface GrayMarkerListener {
        void onParkingMarkerShown(boolean isShow);
        void onMarkersCleared();
        void onOrderSelected(PoiInfo order);
    }

    public GrayMarkerPresenter(RideContext host) {
        this.context = host.getContext().getApplicationContext();
        map = host.getMap();
        handler = new Handler(Looper.getMainLooper());
    }

    private void addParkingMarker(final LatLng departure) {
        MarkerOptions3 markerOption = new MarkerOptions3();
        markerOption.setVisible(false);
        markerOption.setPosition(departure)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.map_poi_select_parking_marker_icon)));
        // Alpha comes from ZoomRatios for level 6, the same for both markers; the anchor (0.5,
        // 1.0) puts the icon's bottom center on the point.
        markerOption.setAlpha(ZoomRatios.getRatioForLevel(6));
        markerOption.setAnchor(0.5f, 1.0f);
        if (map != null) {
            parkingMarker = map.addMarkerWithTag(MARKER_TAG, markerOption);
        }
    }

    private void addGrayPoiMarker(final LatLng departure) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.mappoiselect_v_gray_poi_layout, null);
        Bitmap bitmap = MapUtils.createViewBitmap(contentView);
        // If the layout cannot be rendered to a bitmap, no gray POI marker is added, while the
        // parking marker can still appear.
        if (bitmap == null) {
            return;
        }

        MarkerOptions3 markerOption = new MarkerOptions3();
        markerOption.setVisible(false);
        markerOption.setPosition(departure).setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap));
        markerOption.setAlpha(ZoomRatios.getRatioForLevel(6));
        // Anchor (0, 1.0) puts the bitmap's bottom-left corner on the point, so it extends to the
        // right of it.
        markerOption.setAnchor(0, 1.0f);
        if (map != null) {
            grayPoiMarker = map.addMarkerWithTag(MARKER_TAG, markerOption);
        }
    }

    /**
     * Scales from 0 to full size on both axes over 400 ms with ease-in-out; a new instance is
     * built on each call.
     */
    private Animation2 createFadeAnimation() {
        Animation2 scaleAnim = new ScaleAnimation2(0f, 1.0f, 0f, 1.0f);
        scaleAnim.setDuration(400);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        return scaleAnim;
    }

    public void showGrayMarkers() {
        List<PoiInfo> infoList = DepartureManager.getInstance().getGrayStartPoints();
        clearMarkers();

        if (!CollectionUtils.isEmpty(infoList)) {
            // Only the first entry is used; a null or invalid first entry shows nothing, even if
            // later entries are valid.
            PoiInfo info = infoList.get(0);
            if (info != null && info.isValid()) {
                LatLng departure = new LatLng(info.base_info.lat, info.base_info.lng);
                addParkingMarker(departure);
                addGrayPoiMarker(departure);
            }
        }
    }

    public void setListener(GrayMarkerListener listener) {
        this.listener = listener;
    }

    public void notifyOrderSelected(PoiInfo order) {
        if(listener != null) {
            listener.onOrderSelected(order);
        }
    }

    /**
     * Does not notify the listener; callers use notifyMarkerDismissed for that.
     */
    public void clearMarkers() {
        map.removeElementsByTag(MARKER_TAG);
        parkingMarker = null;
        grayPoiMarker = null;
    }

    public void notifyMarkerDismissed() {
        if(listener != null) {
            listener.onMarkersCleared();
        }
    }

    public void showParkingMarker() {
        // Acts only when the parking marker exists and is hidden, so repeated calls neither
        // restart the animation nor report again.
        if(parkingMarker != null && !parkingMarker.isVisible()) {
            parkingMarker.setVisible(true);
            // the gray poi marker appears once the parking marker animation ends
            parkingMarker.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    // Null-checked because clearMarkers may have run before the animation ended.
                    if (grayPoiMarker != null) {
                        grayPoiMarker.setVisible(true);
                    }
                }

                @Override
                public void onAnimationStart() {}
            });
            parkingMarker.startAnimation(createFadeAnimation());

            // Reported right away, before the scale-in and the gray POI marker's reveal finish.
            if(listener != null){
                listener.onParkingMarkerShown(true);
            }
        }
    }
}
