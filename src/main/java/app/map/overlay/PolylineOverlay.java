/*
 * Polyline overlay contract covering color, width, border color, cap and joint types, points,
 * texture, per-leg borders and animation. It also has a click listener and settings taken from a
 * PolylineOptions2.
 */
package app.map.overlay;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;

import java.util.List;

/**
 * PolylineOverlay
 */
public interface PolylineOverlay extends Overlay {

    void setColor(int color);

    /**
     * Width is a double here, while stroke widths elsewhere are float or int.
     */
    void setWidth(double width);

    void setBorderColor(int color);

    /**
     * Cap and joint types are plain ints rather than enums.
     */
    void setCapType(int capType);

    void setJointType(int jointType);

    void setOptions(PolylineOptions2 polylineOptions2);

    void setAnimationListener(AnimationListener l);

    void setAnimation(Animation2 animation2);

    /**
     * The Polyline2 is passed with the listener so the handler can be tied to a specific line.
     */
    void setOnLineClickListener(MapController.OnLineClickListener lineClickListener, Polyline2 polyline);

    /**
     * Borders come from an array of PolylineOptions2.LegInfo, one entry per leg.
     */
    void setBorders(PolylineOptions2.LegInfo[] legs);

    void setPoints(List<LatLng> points);

    void setTexture(Bitmap bitmapDescriptor);

}
