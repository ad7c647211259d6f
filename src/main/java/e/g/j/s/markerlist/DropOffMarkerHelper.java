/*
 * Keeps at most one drop-off pin marker and one text label marker on the map for a preselected
 * POI. setSelectedPoi clears both markers first, then draws them again only when the POI is valid
 * and flagged as preselected. Both markers are created hidden, so updateMarkerVisibility must run
 * afterwards to show them. When the label would run past a screen edge, that method flips its
 * horizontal anchor. The two marker fields are reused across draws: a null field means a new map
 * marker is added, otherwise the existing marker just gets new options.
 */
package e.g.j.s.markerlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.R;
import com.didi.map.poiconfirm.widget.PoiConfirmTargetMarkerView;

import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.poi.confirm.LocationRequestParams;
import app.map.poi.PoiMapUtils;
import app.map.poi.route.PoiInfo;

public class DropOffMarkerHelper {
    public Context context;
    public PoiInfo selectedPoi;
    public LocationRequestParams mapHolder;
    public MapController map;
    public CarMarker dropOffMarker = null;
    public CarMarker labelMarker = null;

    public DropOffMarkerHelper(LocationRequestParams mapHolder) {
        this.context = mapHolder.context.getApplicationContext();
        this.mapHolder = mapHolder;
        this.map = mapHolder.map;
    }

    public PoiInfo getSelectedPoi() {
        return this.selectedPoi;
    }

    public void setSelectedPoi(PoiInfo poiInfo) {
        clearMarkers();
        // The selection is stored only when isPreSelected equals 1; for a null, invalid or
        // unflagged POI the markers stay removed but selectedPoi keeps whatever value it had
        // before.
        if (poiInfo != null && poiInfo.isValid() && poiInfo.extend_info != null && poiInfo.extend_info.isPreSelected == 1) {
            this.selectedPoi = poiInfo;
            drawDropOffMarker(this.selectedPoi);
            drawLabel(this.selectedPoi);
        }
    }

    public CarMarker getDropOffMarker() {
        return this.dropOffMarker;
    }

    public void drawDropOffMarker(PoiInfo poiInfo) {
        LatLng latLng = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
        MarkerOptions3 markerOptions = new MarkerOptions3();
        // The marker is built hidden (setVisible3(false)) with the level-6 alpha and only becomes
        // visible in updateMarkerVisibility.
        markerOptions.setPosition(latLng).setIcon(BitmapDescriptorFactory2.fromResource(this.context, R.drawable.drop_off_poi_marker)).setAlpha(PoiMapUtils.getLevelSize(PoiMapUtils.LEVEL_6)).setVisible3(false);
        // Anchor (0.5, 1.0) puts the bottom-center of the icon on the coordinate, so the pin tip
        // marks the drop-off point.
        markerOptions.setAnchor(0.5f, 1.0f);
        // The first draw adds a marker; later draws reuse it so there is never more than one
        // drop-off marker on the map.
        if (this.dropOffMarker == null) {
            this.dropOffMarker = this.map.addMarker(markerOptions);
        } else {
            this.dropOffMarker.setOptions(markerOptions);
        }
    }

    public CarMarker getLabelMarker() {
        return this.labelMarker;
    }

    public void drawLabel(PoiInfo poiInfo) {
        PoiConfirmTargetMarkerView poiConfirmTargetMarkerView = new PoiConfirmTargetMarkerView(this.context.getApplicationContext(), this.mapHolder.mode);
        poiConfirmTargetMarkerView.setPoiDisplayname(poiInfo.base_info.displayname);
        // The label is rendered into a bitmap from a view. If the capture returns null, nothing is
        // drawn and an existing labelMarker keeps its previous options.
        Bitmap captureView = PoiMapUtils.captureView(poiConfirmTargetMarkerView);
        if (captureView != null) {
            LatLng latLng = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
            MarkerOptions3 markerOptions = new MarkerOptions3();
            markerOptions.setPosition(latLng).setIcon(BitmapDescriptorFactory2.fromBitmap(captureView));
            markerOptions.setAlpha(PoiMapUtils.getLevelSize(PoiMapUtils.LEVEL_6));
            markerOptions.setVisible3(false);
            // Anchor (0, 0.7) puts the label's left edge at the point, so the text extends to the
            // right of the pin.
            markerOptions.setAnchor(0f, 0.7f);
            if (this.labelMarker == null) {
                this.labelMarker = this.map.addMarker(markerOptions);
            } else {
                this.labelMarker.setOptions(markerOptions);
            }
        }
    }

    /**
     * Fields are nulled after removal so the next draw adds fresh markers instead of updating
     * removed ones.
     */
    public void clearMarkers() {
        if (this.dropOffMarker != null) {
            this.map.removeMarker(this.dropOffMarker);
            this.dropOffMarker = null;
        }
        if (this.labelMarker != null) {
            this.map.removeMarker(this.labelMarker);
            this.labelMarker = null;
        }
    }

    /**
     * The drop-off marker is simply shown, while the label is first re-anchored against the screen
     * edges and then shown through its options.
     */
    public void updateMarkerVisibility() {
        if (this.dropOffMarker != null) {
            this.dropOffMarker.setVisible(true);
        }
        if (this.labelMarker != null) {
            // The label's current options are read back, edited and written back with setOptions,
            // which keeps its icon and position.
            MarkerOptions3 options = this.labelMarker.getOptions();
            BitmapDescriptor2 animation = options.getAnimation();
            int screenWidth = PoiMapUtils.getScreenWidth(this.context);
            PoiMapUtils.getScreenWidth(this.context);
            animation.getBitmap().getWidth();
            animation.getBitmap().getHeight();
            Rect bounds = this.labelMarker.getBounds();
            float anchorU = options.getAnchorU();
            float anchorV = options.getAnchorV();
            this.map.getPadding();
            // 标签超出屏幕时调整水平锚点
            if (bounds.right > screenWidth) {
                // Example: on a 1080 px wide screen, bounds.right of 1200 sets anchorU to 1.0, so
                // the label's right edge sits on the point and the text extends left.
                anchorU = 1.0f;
            } else if (bounds.left < 0) {
                // A label starting left of the screen (bounds.left below 0) is anchored at its
                // left edge instead; anchorV is never changed.
                anchorU = 0.0f;
            }
            options.setAnchor(anchorU, anchorV);
            options.setVisible3(true);
            this.labelMarker.setOptions(options);
        }
    }
}
