/*
 * Shows a map marker whose icon is an image-and-label view rendered into a bitmap. It keeps the
 * lat/lng, the projected screen point and the bitmap size so layout code can test it through
 * MapMarker. The first setPosition projects the point and builds the map marker. A later direction
 * change either rebuilds at once through updateDirection or is staged with setDirection and
 * rebuilt by apply, which compares it with lastDirection. removeMarker detaches the marker and
 * stops any ripple; buildMarker starts or stops a ripple according to showCircle. Clicks reach the
 * Listener unless the camera already targets this marker's position.
 */
package map.poi.recommend;

import androidx.annotation.DrawableRes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.map.poiconfirm.R;

import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CameraPosition2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.map.poi.PoiMapUtils;
import app.map.poi.route.PoiInfo;
import mapbusiness.info.InfoProvider;

public class RecommendMarker implements MapMarker, MapController.OnMarkerClickListener {
    public Context context;
    public CarMarker marker;
    public String text;
    public LatLng position;
    /**
     * Cached projection of position; getScreenX and getScreenY return 0 while it is null.
     */
    public PointF screenPoint = null;
    /**
     * Set from the captured bitmap; stays 0 until a capture succeeds.
     */
    public float width = 0;
    public float height = 0;
    @DrawableRes
    public int iconRes;
    public boolean enabled = true;
    public Listener listener;
    public MapController map;
    public int direction;
    public float density;
    public PoiInfo poiInfo;
    /**
     * Direction recorded by setPosition and apply; apply rebuilds only when direction differs from
     * it.
     */
    public int lastDirection;
    public boolean highlighted;
    public boolean recommendMode; // 是否是去程站推荐模式
    /**
     * Horizontal anchor as a fraction of bitmap width, placing the map point at the centre of the
     * image.
     */
    public float anchorX = 0;
    public final float anchorOffset = 4;
    public boolean showCircle = false;
    /**
     * Ripple run while the marker is built with showCircle set; null once stopped.
     */
    public RippleCircle sensingCircle;

    public RecommendMarker(Context context, MapController map) {
        this.context = context;
        this.map = map;
        // default to direction right
        direction = DIRECTION_RIGHT;
        lastDirection = DIRECTION_RIGHT;
        density = context.getResources().getDisplayMetrics().density;

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIconRes(@DrawableRes int resId) {
        iconRes = resId;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public void setPoiInfo(PoiInfo info) {
        poiInfo = info;
    }

    public PoiInfo getPoiInfo() {
        return poiInfo;
    }


    public void setRecommendMode(boolean recommendMode) {
        this.recommendMode = recommendMode;
    }

    /**
     * Every call re-projects the point, falling back to (0,0) without a map. Only a call with no
     * marker builds one, so if bitmap capture fails the next call tries again. Otherwise the
     * existing marker is only moved, keeping its icon, size and anchor.
     */
    public void setPosition(double latitude, double longitude) {
        position = new LatLng(latitude, longitude);

        if (map == null) {
            screenPoint = new PointF();
        } else {
            screenPoint = map.getProjection().toScreenLocation(position);
        }

        if (marker == null) {
            buildMarker();
            lastDirection = direction;
        } else {
            marker.setPosition(position);
        }
    }

    /**
     * The screen point is cached, so it goes stale after the camera moves until this is called;
     * before any position is set it does nothing.
     */
    public void updateScreenPoint() {
        if (position != null) {
            screenPoint = map.getProjection().toScreenLocation(position);
        }
    }

    public double getLatitude() {
        // Returns 0 before setPosition.
        return position == null ? 0 : position.latitude;
    }

    public double getLongitude() {
        return position == null ? 0 : position.longitude;
    }

    @Override
    public void updateDirection(int direction) {
        if (this.direction == direction) {
            return;
        }
        this.direction = direction;

        removeMarker();
        buildMarker();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Re-renders a visible marker with the right-hand layout whatever its direction, optionally
     * hiding the label. It then refreshes width, height and anchor. With a 40px image in a 200px
     * bitmap the anchor is 20/200 = 0.1; with the label GONE the anchor is 0.5.
     */
    public void updateIcon(boolean showText) {
        if (marker == null) {
            return;
        }

        if (!marker.isVisible()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View markerView = inflater.inflate(R.layout.poi_confirm_recommend_right, null);

        ImageView imageView = markerView.findViewById(R.id.recommend_departure_image);
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }
        TextView textView = markerView.findViewById(R.id.recommend_departure_name);
        if (showText) {
            bindLabel(textView);
        } else {
            textView.setVisibility(View.GONE);
        }

        Bitmap bitmap = PoiMapUtils.captureView(markerView);
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        if (showText) {
            anchorX = imageView.getWidth() * 1.f / 2 / width;
        } else {
            anchorX = 0.5f;
        }

        marker.setIcon(context, BitmapDescriptorFactory2.fromBitmap(bitmap));
        marker.setAnchor(anchorX, 0.5f);
    }

    @Override
    public void apply() {
        if (lastDirection == direction) {
            return;
        }
        removeMarker();
        buildMarker();
        lastDirection = direction;
    }

    public CarMarker getMarker() {
        return marker;
    }

    public boolean hasMarker() {
        return marker != null;
    }

    public boolean isMarkerVisible() {
        return marker != null ? marker.isVisible() : false;
    }

    public void setMarkerVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    /**
     * Also clears the click listener and nulls the field, so hasMarker turns false and the next
     * setPosition builds again. Any sensing ripple is stopped even when no marker exists.
     */
    public void removeMarker() {
        if (marker != null) {
            if (map != null) {
                map.removeMarker(marker);
            }
            marker.remove();
            marker.setOnMarkerClickListener(null);
            marker = null;
        }
        stopSensing();
    }

    @Override
    public double getScreenX() {
        if (screenPoint == null) {
            return 0;
        }
        if (direction == DIRECTION_LEFT) {
            return screenPoint.x - width;
        }
        return screenPoint.x;
    }

    @Override
    public double getScreenY() {
        return screenPoint == null ? 0 : screenPoint.y;
    }

    @Override
    public boolean onMarkerClick(CarMarker marker) {
        if (map != null) {
            CameraPosition2 position = map.getCameraPosition();
            if (position != null && position.target != null) {
                LatLng latLng = position.target;
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                if (Double.compare(latitude, this.position.latitude) == 0 &&
                        Double.compare(longitude, this.position.longitude) == 0) {
                    return true;
                }
                if (listener != null) {
                    listener.onMarkerChanged(this);
                }
            }
        }
        return true;
    }

    @Override
    public int compareTo(MapMarker entry) {
        if (this == entry) {
            return 0;
        }
        if (entry == null || !(entry instanceof RecommendMarker)) {
            // 不相同的marker点无法比较
            return 0;
        }
        return getScreenX() > entry.getScreenX()? 1 : -1;
    }

    /**
     * Recommend mode always uses the right layout and shows the label only for a valid poiInfo
     * whose is_recommend_absorb is 1. Other modes pick the layout by direction and always bind the
     * label.
     */
    private void buildMarker() {

        LayoutInflater inflater = LayoutInflater.from(context);
        boolean directionLeft = (direction == DIRECTION_LEFT);
        View markerView = null;
        if (recommendMode) {
            markerView = inflater.inflate(R.layout.poi_confirm_recommend_right, null);
        } else {
            markerView = inflater.inflate(directionLeft ? R.layout.poi_confirm_recommend_left
                    : R.layout.poi_confirm_recommend_right, null);
        }

        ImageView imageView = markerView.findViewById(R.id.recommend_departure_image);
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }
        TextView textView = markerView.findViewById(R.id.recommend_departure_name);
        if(recommendMode) {
            if(poiInfo == null || !poiInfo.isValid() || poiInfo.base_info.is_recommend_absorb != 1) {
                textView.setVisibility(View.GONE);
            } else {
                bindLabel(textView);
            }
        } else {
            bindLabel(textView);
        }


        Bitmap bitmap = PoiMapUtils.captureView(markerView);
        // A failed capture leaves marker null and skips the ripple handling below.
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions3 options = new MarkerOptions3();
        options.setInfoWindowShown(false);
        options.setPosition(position)
                .setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap));
        options.setAlpha(PoiMapUtils.getLevelSize(6));
        if (recommendMode) {
            if(poiInfo == null || !poiInfo.isValid() || poiInfo.base_info.is_recommend_absorb != 1) {
                anchorX = 0.5f;
            } else {
                // Recommend mode always uses the right layout, so the anchor is not mirrored.
                anchorX = imageView.getWidth() * 1.f / 2 / width;
            }
        } else {
            anchorX = imageView.getWidth() * 1.f / 2 / width;
            // The left layout mirrors the anchor, so 0.1 becomes 0.9.
            anchorX = directionLeft?(1.0f-anchorX):anchorX;
        }
        options.setAnchor(anchorX, 0.5f);
        // Without a map no marker is created, but the ripple logic still runs.
        if (map != null) {
            marker = map.addMarkerWithTag("pin_recommend_marker", options);
            if (marker != null) {
                marker.setOnMarkerClickListener(this);
                marker.setVisible(true);
            }
        }
        if(showCircle) {
            startSensing(position);
        } else {
            stopSensing();
        }
    }

    public void startSensing(LatLng center) {
        // Replaces any running ripple; a null centre is ignored.
        if (center != null) {
            stopSensing();
            sensingCircle = new RippleCircle(context, map);
            sensingCircle.start(center);
        }
    }

    public void playDropOff() {
        if (position == null) {
            return;
        }
        // The one-shot ripple is not stored in sensingCircle, so stopSensing cannot end it;
        // startOnce posts its own stop.
        int color = R.color.poi_confirm_drop_off_sensing_circle;
        new RippleCircle(context, map, color, RippleCircle.DEFAULT_DELAY, 48)
                .startOnce(position);
    }

    /**
     * The reference is cleared even when the ripple was already inactive.
     */
    public void stopSensing() {
        if (sensingCircle != null && sensingCircle.isActive()) {
            sensingCircle.stop();
        }
        sensingCircle = null;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    //bind label for marker
    private void bindLabel(TextView textView) {
        // splitAddressOrEmpty reports its line count through the one-element array. Multi-line
        // text is left-aligned and single-line text is centred. For en-US the label is INVISIBLE
        // rather than GONE, so it still takes space in the captured bitmap and in width.
        int lines[] = new int[1];
        textView.setText(PoiMapUtils.splitAddressOrEmpty(text, lines));
        textView.setGravity(lines[0] > 1 ? Gravity.LEFT : Gravity.CENTER);
        String lang = InfoProvider.getInstance().getText();
        if (lang.equals("en-US")) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Told when a marker other than the current camera target is tapped.
     */
    public interface Listener {
        void onMarkerChanged(RecommendMarker recommendMarker);
    }

}
