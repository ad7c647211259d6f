/*
 * Creates, updates, looks up and removes map markers by a caller-chosen tag. The markers map is
 * this class's record of what it has added, and lookup and removal both go through it.
 * addOrUpdateMarker edits an existing marker in place or builds options for a new one. Icons come
 * either from a bundled asset bitmap or from a text label laid out in a view and captured as a
 * bitmap.
 */
package map.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.map_plugin.R;
import com.didi.sdk.view.StrokeTextView;

import app.flutter.util.PluginUtil;
import app.map.model.MarkerOptions2;
import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;

import java.util.HashMap;

public class MarkerManager {
    /**
     * Maps each tag to the marker this class added; an entry is put here only when the map
     * actually returned a marker.
     */
    public HashMap<String, CarMarker> markers;
    public Context context;

    public MarkerManager(Context context) {
        this.context = context;
        this.markers = new HashMap<>();
    }

    private Bitmap captureBitmap(View v) {
        Bitmap bitmap = null;
        try {
            // UNSPECIFIED specs let the view take its natural size, and the layout at the origin
            // gives the drawing cache a non-zero area; any exception leaves the result null.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.buildDrawingCache();
            bitmap = v.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private BitmapDescriptor2 createIcon(String type, String data) {
        // A missing type or data gives no icon; on update this is reached only with non-null
        // iconData, but an empty string still yields null.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data)) return null;
        Bitmap bitmap = null;
        // The text branch uses data itself as the label text; every other type reads data as an
        // asset path.
        if ("view".endsWith(type)) {
            return createTextIcon(data);
        } else {
            // local: asset
            bitmap = PluginUtil.loadAssetBitmap(data, context);
        }
        return BitmapDescriptorFactory2.fromBitmap(bitmap);
    }

    private BitmapDescriptor2 createTextIcon(String text) {
        // Inflated with a null root, so the view's size comes only from captureBitmap's measure
        // pass.
        View contentView = LayoutInflater.from(context).inflate(R.layout.map_marker_text_view, null);
        TextView tv = (StrokeTextView) contentView.findViewById(R.id.tv_address_name);
        tv.setText(text);Paint paint = tv.getPaint();
        // Fake bold is set on the paint before capture, so it appears in the bitmap.
        paint.setFakeBoldText(true);
        return BitmapDescriptorFactory2.fromBitmap(captureBitmap(contentView));
    }

    public CarMarker removeMarker(MapController map, MarkerOptions2 params) {
        CarMarker marker = markers.get(params.tag);
        if (marker != null) {
            // Removed from the map first, then from the tag record; an unknown tag changes nothing
            // and returns null, so callers have to accept null.
            map.removeMarker(marker);
            markers.remove(params.tag);
        }
        return marker;
    }

    public CarMarker getMarker(String tag) {
        return markers.get(tag);
    }

    public CarMarker addOrUpdateMarker(MapController map, MarkerOptions2 markerParams) {
        CarMarker marker = markers.get(markerParams.tag);
        if (marker != null) {
            // update
            marker.setPosition(new LatLng(markerParams.latitude, markerParams.longitude));

            marker.setAnchor(markerParams.anchorU, markerParams.anchorV);
            marker.setTitle(markerParams.title);
            marker.setZIndex(markerParams.zIndex);
            marker.setVisible(markerParams.visible);

            if (markerParams.iconData != null){
                // update by http url | asset | text view
                marker.setIcon(context, createIcon(markerParams.iconType, markerParams.iconData));
            }
        } else {
            // create
            MarkerOptions3 params = new MarkerOptions3();
            params.setPosition(new LatLng(markerParams.latitude, markerParams.longitude));
            // On create, the icon is built even when iconData is null, in which case createIcon
            // returns null.
            params.setIcon(createIcon(markerParams.iconType, markerParams.iconData));
            params.setAnchor(markerParams.anchorU, markerParams.anchorV);
            params.setTitle(markerParams.title);
            params.setZIndex(markerParams.zIndex);
            // The map also receives the tag; visibility is applied afterwards on the returned
            // marker rather than on the options.
            marker = map.addMarkerWithTag(markerParams.tag, params);

            // A null result from the map is not recorded, so the next call with this tag tries to
            // create the marker again.
            if (marker != null) {
                marker.setVisible(markerParams.visible);
                markers.put(markerParams.tag, marker);
            }
        }
        return marker;
    }
}
