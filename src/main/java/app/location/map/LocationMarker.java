/*
 * Draws the user's position on a map as two markers centred on the same point, an arrow that can
 * rotate and an avatar, plus an accuracy circle. The constructor builds MarkerOptions3 and
 * CircleOptions2 templates. These templates hold the current state, and the update methods copy
 * them onto the live CarMarker and CircleWrapper objects, which exist only between addToMap or
 * updateLocation and removeFromMap. updateLocation moves both templates and the circle centre,
 * creates any missing map objects, and then refreshes the arrow, the avatar and the circle in that
 * order. showErrorState switches to error icons and drops the circle. followEnabled,
 * accuracyVisible and the error flag together decide whether the circle is present.
 */
package app.location.map;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.didi.common.map.model.LatLng;
import com.didiglobal.limo.R;

import app.taldato.image.BitmapUtils;
import app.util.ScreenUtils;
import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.CircleOptions2;
import app.marker.CircleWrapper;
import app.marker.MarkerOptions3;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

import java.util.ArrayList;

/**
 * 用户位置大头针
 */
public class LocationMarker {

    public static final String TAG = "MyLocationMarker";

    /**
     * Only the arrow marker is added under this tag; the avatar is added without one.
     */
    public static final String LOCATION_TAG_KEY = "map_location_tag";

    public static final int ARROW_ANGLE_OFFSET = 85;
    public static final int AVATAR_ANGLE_OFFSET = 90;

    public Context context;
    public MapController map;

    /**
     * These are the live map objects and are null while not on the map. Most methods act only when
     * both markers exist.
     */
    public CarMarker arrowMarker, avatarMarker;
    public MarkerOptions3 arrowOptions, avatarOptions;
    public CircleOptions2 circleOptions;
    public CircleWrapper accuracyCircle;

    public long throttleMillis = 1500; // 刷新图标的最小间隔（毫秒）
    public long lastUpdateTime;
    public boolean pendingUpdate = false;
    public boolean avatarUpToDate = true;
    public boolean followEnabled = true;

    /**
     * Set by showErrorState and cleared by updateLocation. While it is true,
     * setMarkersVisible(true) does not add the circle back.
     */
    public boolean usingErrorLocation = false;

    /**
     * Computed once by loadMarkerOffset from the width of the regular location icon.
     */
    public int markerOffset;

    /**
     * Written by setAccuracy and updateAccuracy and read only by updateAccuracyCircle, which
     * truncates it to an int.
     */
    public float accuracy;

    /**
     * The radius most recently applied or animated to. A value of 0 means no radius has been shown
     * yet, so the first radius is applied without animation.
     */
    public int lastRadius;

    public String locationName;

    /**
     * While false, updateAccuracyCircle removes the circle whatever the accuracy is.
     */
    public boolean accuracyVisible = true;

    public LocationMarker(Context context, MapController map) {
        this.context = context;
        this.map = map;

        // marker options
        arrowOptions = new MarkerOptions3();
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), getArrowIconRes());
        arrowOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(b));
        // A centred anchor on both markers stacks the arrow and the avatar exactly on the
        // position.
        arrowOptions.setAnchor(0.5f, 0.5f);
        arrowOptions.setTitle("location");
        arrowOptions.setAlpha(ARROW_ANGLE_OFFSET);

        avatarOptions = new MarkerOptions3();
        b = BitmapFactory.decodeResource(context.getResources(), getAvatarIconRes());
        avatarOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(b));
        avatarOptions.setAnchor(0.5f, 0.5f);
        avatarOptions.setTitle("location");
        avatarOptions.setAlpha(AVATAR_ANGLE_OFFSET);

        circleOptions = new CircleOptions2();
        circleOptions.setFillColor(Color.parseColor("#1A2FACFF"));
        circleOptions.setStrokeWidth(1f);
        circleOptions.setStrokeColor(Color.parseColor("#332FACFF"));
        // The circle starts with radius zero; applyCircleRadius sets the real radius once an
        // accuracy passes the threshold.
        circleOptions.setRadius(0.0);

        loadMarkerOffset(context);
    }

    /**
     * Sets markerOffset to nine sixteenths of the icon width using integer division. For example,
     * a 64 px icon gives 64*9 = 576 and 576/16 = 36. If decoding returns null, the width falls
     * back to dipToPx(context, 32) times 9, so a return value of 96 gives 864/16 = 54. The bitmap
     * is only needed for its width and is recycled afterwards.
     */
    private void loadMarkerOffset(Context context) {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.map_point_location_regular_pic);

        int width;
        if (b == null && context != null) {
            width = (int) (ScreenUtils.dipToPx(context, 32f) * 9f);
        } else {
            width = b.getWidth() * 9;
        }

        markerOffset = width / 16;
        BitmapUtils.recycleBitmap(b);
    }

    private void applyCircleRadius(int radius) {
        // Does nothing once the circle has been removed, which also covers animation frames that
        // arrive after removal.
        if (accuracyCircle == null || circleOptions == null) return;
        accuracyCircle.setRadius((double) radius);
        // Centre and style are copied from circleOptions here as well, so this is where the live
        // circle picks up the centre that updateLocation set.
        accuracyCircle.setCenter(circleOptions.getCenter());
        accuracyCircle.setFillColor(circleOptions.getFillColor());
        accuracyCircle.setStrokeColor(circleOptions.getStrokeColor());
        accuracyCircle.setStrokeWidth(circleOptions.getStrokeWidth());
    }

    /**
     * 设置精度圆形半径
     *
     * @param radius
     */
    public static void setCircleRadius(LocationMarker locationMarker, int radius) {
        // Static entry point used by the radius animation callback; it delegates to the instance
        // method.
        locationMarker.applyCircleRadius(radius);
    }

    /**
     * The markers are toggled only when both exist. The circle is handled differently: showing
     * adds it only if it is absent and no error state is active, and hiding removes it from the
     * map instead of making it invisible.
     */
    private void setMarkersVisible(boolean visible) {
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setVisible(visible);
            avatarMarker.setVisible(visible);
        }

        if (visible) {
            if (accuracyCircle == null && !usingErrorLocation) {
                accuracyCircle = map.addCircle(circleOptions);
            }
        } else {
            if (accuracyCircle == null) return;
            map.removeCircle(accuracyCircle);
            accuracyCircle = null;
        }
    }

    public int getAvatarIconRes() {
        return com.didi.map_plugin.R.drawable.mfv_location_avator;
    }

    public int getArrowIconRes() {
        return com.didi.map_plugin.R.drawable.mfv_location_arrow;
    }

    /**
     * The list always holds two entries, arrow first and then avatar, and either entry may be
     * null.
     */
    public ArrayList<CarMarker> getMarkers() {
        ArrayList<CarMarker> arrayList = new ArrayList<CarMarker>(2);
        arrayList.add(arrowMarker);
        arrayList.add(avatarMarker);
        return arrayList;
    }

    /**
     * Only closes and disables the info windows; the markers themselves stay visible.
     */
    public void hideMarkers() {
        if (arrowMarker == null || avatarMarker == null) return;
        arrowMarker.hideInfoWindow();
        arrowMarker.setInfoWindowEnabled(false);
        avatarMarker.hideInfoWindow();
        avatarMarker.setInfoWindowEnabled(false);
    }

    public boolean isVisible() {
        return arrowMarker != null && avatarMarker !=null &&
                arrowMarker.isVisible() && avatarMarker.isVisible();
    }

    /**
     * The fields are nulled so that a later addToMap or updateLocation creates fresh map objects.
     * The option templates are kept.
     */
    public void removeFromMap() {
        if (arrowMarker != null) {
            map.removeMarker(arrowMarker);
            arrowMarker = null;
        }

        if (avatarMarker != null) {
            map.removeMarker(avatarMarker);
            avatarMarker = null;
        }

        if (accuracyCircle != null) {
            map.removeCircle(accuracyCircle);
            accuracyCircle = null;
        }
    }

    public void setAccuracyVisible(boolean visible) {
        accuracyVisible = visible;
        // Turning accuracy back on only sets the flag; the circle returns on a later
        // updateLocation or setMarkersVisible(true).
        if (!accuracyVisible) {
            if (accuracyCircle != null && map != null) {
                map.removeCircle(accuracyCircle);
                accuracyCircle = null;
            }
        }
    }

    public void setFollowEnabled(boolean enabled) {
        followEnabled = enabled;

        // followEnabled also controls whether updateLocation creates the circle.
        setMarkersVisible(followEnabled);
    }

    public boolean setBearing(float bearing) {
        // Returns false and changes nothing until a position is set and the arrow is on the map.
        if (arrowOptions == null || arrowOptions.getPosition() == null || arrowMarker == null) {
            return false;
        }
        // The rotation is stored in the options, so later calls to updateArrowMarker keep this
        // bearing.
        arrowOptions.setRotation(bearing);
        arrowMarker.setRotation(arrowOptions.getRotation());
        arrowMarker.setRotateMode(arrowOptions.getStyle().getRotateMode());
        return true;
    }

    public void setInfoWindowViews(View ... views) {
        // The adapter is installed before the windows are enabled and shown, so they are built
        // from the given views. All of this happens only when both markers exist.
        setInfoWindowAdapter(new ViewsInfoWindowAdapter(views));
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setInfoWindowEnabled(true);
            arrowMarker.showInfoWindow();
            avatarMarker.setInfoWindowEnabled(true);
            avatarMarker.showInfoWindow();
        }
    }

    public void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter) {
        // The adapter is silently dropped if the markers have not been added yet, so it must be
        // called after addToMap.
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setInfoWindowAdapter(adapter);
            avatarMarker.setInfoWindowAdapter(adapter);
        }
    }

    public void setOnMarkerClickListener(MapController.OnInfoWindowListener listener) {
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setOnInfoWindowListener(listener);
            avatarMarker.setOnInfoWindowListener(listener);
        }
    }

    /**
     * Installs the given click listener on both markers, and only when both exist.
     */
    public void setOnMarkerDragListener(MapController.OnMarkerClickListener listener) {
        if (arrowMarker != null && avatarMarker != null) {
            arrowMarker.setOnMarkerClickListener(listener);
            avatarMarker.setOnMarkerClickListener(listener);
        }
    }

    public void addToMap() {
        if (arrowOptions == null) {
            return;
        }

        // If the arrow already exists the method returns at once, without touching the avatar.
        if (arrowMarker != null) {
            return;
        }
        arrowMarker = map.addMarkerWithTag(LOCATION_TAG_KEY, arrowOptions);

        if (avatarOptions == null) {
            return;
        }

        if (avatarMarker != null) {
            return;
        }

        avatarMarker = map.addMarker(avatarOptions);
        // Applies followEnabled once both markers exist; showing also adds the circle unless an
        // error state is active.
        setMarkersVisible(followEnabled);
    }

    public void setAccuracy(float radius) {
        accuracy = radius;
    }

    public void showErrorState(int errId, double lat, double lng) {
        // Setting the flag keeps setMarkersVisible from re-adding the circle until the next
        // updateLocation.
        usingErrorLocation = true;
        if (accuracyCircle != null) {
            map.removeCircle(accuracyCircle);
            accuracyCircle = null;
        }


        if (arrowOptions == null) {
            arrowOptions = new MarkerOptions3();
        }

        // A position already set is kept, so the passed coordinates are used only when no fix has
        // been set yet.
        if (arrowOptions.getPosition() == null) {
            LatLng point = new LatLng(lat, lng);
            arrowOptions.setPosition(point);
        }

        arrowOptions.setIcon(BitmapDescriptorFactory2.fromResource(context, R.mipmap.mfv_location_arrow_error));
        if (arrowMarker == null) {
            arrowMarker = map.addMarkerWithTag(LOCATION_TAG_KEY, arrowOptions);
        }
        updateArrowMarker();

        if (avatarOptions == null) {
            avatarOptions = new MarkerOptions3();
        }

        if (avatarOptions.getPosition() == null) {
            LatLng point = new LatLng(lat, lng);
            avatarOptions.setPosition(point);
        }

        avatarOptions.setIcon(BitmapDescriptorFactory2.fromResource(map.getContext(), R.mipmap.mfv_location_avator_error));

        if (avatarMarker == null) {
            avatarMarker = map.addMarker(avatarOptions);
        }
        updateAvatarMarker();

    }

    public void updateLocation(LatLng point) {
        if (point == null) return;
        // Clearing the error flag and resetting both icons here undoes any earlier showErrorState.
        usingErrorLocation = false;
        avatarOptions.setPosition(point);
        avatarOptions.setIcon(BitmapDescriptorFactory2.fromResource(context, getAvatarIconRes()));
        arrowOptions.setPosition(point);
        arrowOptions.setIcon(BitmapDescriptorFactory2.fromResource(context, getArrowIconRes()));

        // circle options
        circleOptions.setCenter(point);

        // One addToMap call creates both markers when neither exists, so the second check then
        // finds the arrow present and skips.
        if (avatarMarker == null) {
            addToMap();
        }

        if (arrowMarker == null) {
            addToMap();
        }

        // The circle is created only when following is enabled; updateAccuracyCircle below may
        // remove it again if the accuracy is too small.
        if (accuracyCircle == null && followEnabled) {
            accuracyCircle = map.addCircle(circleOptions);
        }

        refreshMarkers();
    }

    public void updateAccuracy(LatLng center, float radius) {
        this.accuracy = radius;
    }

    private void refreshMarkers() {
        updateArrowMarker();
        updateAvatarMarker();

        updateAccuracyCircle();
    }

    private boolean isThrottled() {
        long now = System.currentTimeMillis();
        long distance = now - lastUpdateTime;
        boolean isThrottled = (0 < distance && distance < throttleMillis);
        if (!isThrottled) lastUpdateTime = now;
        return isThrottled;
    }

    private void refreshAvatarIcon() {
        if (avatarUpToDate) {
            return;
        }
        if (avatarOptions == null || avatarMarker == null) return;

        Bitmap b = BitmapFactory.decodeResource(context.getResources(), getAvatarIconRes());
        avatarOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(b));
        avatarMarker.setIcon(context, avatarOptions.getIcon());

        avatarUpToDate = true;
    }

    private void updateArrowMarker() {
        if (arrowMarker == null || arrowOptions == null) return;

        arrowMarker.setIcon(context, arrowOptions.getIcon());
        arrowMarker.setPosition(arrowOptions.getPosition());
        arrowMarker.setRotation(arrowOptions.getRotation());
        arrowMarker.setAnchor(arrowOptions.getAnchorU(), arrowOptions.getAnchorV());
        arrowMarker.setAlpha(arrowOptions.getAlpha());
        arrowMarker.setRotateMode(arrowOptions.getStyle().getRotateMode());
    }

    /**
     * Unlike updateArrowMarker, this copies no rotation, so only the arrow turns with bearing.
     */
    public void updateAvatarMarker() {
        if (avatarMarker == null) return;

        avatarMarker.setIcon(context, avatarOptions.getIcon());
        avatarMarker.setPosition(avatarOptions.getPosition());
        avatarMarker.setAnchor(avatarOptions.getAnchorU(), avatarOptions.getAnchorV());
        avatarMarker.setAlpha(avatarOptions.getAlpha());
    }

    public void updateAccuracyCircle() {
        if (accuracyCircle == null) {
            return;
        }

        // 精度圆：小于radius_min不显示，大于radius_max时大小锁定为radius_max
        ConfigEntry ce = ToggleManager.getToggle("android_user_location_accuracy_circle");
        int radiusMin = ce.getParams().getParam("radius_min", 30).intValue();
        int radiusMax = ce.getParams().getParam("radius_max", 400).intValue();
        int radius = (int) accuracy;
        if(radius < radiusMin || !accuracyVisible) {
            if (accuracyCircle != null) {
                map.removeCircle(accuracyCircle);
                accuracyCircle = null;
            }

        } else {
            radius = radius > radiusMax ? radiusMax : radius;
            // When the radius is unchanged, or none has been shown yet because lastRadius is 0, it
            // is applied directly without animation.
            if (radius == lastRadius || lastRadius == 0) {
                applyCircleRadius(radius);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // This animates linearly from the previous radius to the new one over 500 ms, and
                // each frame goes through setCircleRadius. For example, going from 120 to 400
                // passes through intermediate integer radii.
                ValueAnimator anim = ObjectAnimator.ofInt(new int[]{lastRadius, radius});
                anim.setInterpolator(new LinearInterpolator());
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        setCircleRadius(LocationMarker.this, value);
                    }
                });
                anim.setDuration(500);
                anim.start();
            }

            // The radius is recorded before the animation finishes, so the next update starts from
            // this target rather than from a mid-animation value.
            lastRadius = radius;
        }
    }

    /**
     * Supplies the marker info-window content from a fixed set of views. getAnchoredView always
     * returns null.
     */
    public class ViewsInfoWindowAdapter implements MapController.InfoWindowAdapter {
        public View[] views;

        public ViewsInfoWindowAdapter(View ... views) {
            this.views = views;
        }

        @Override
        public View getAnchoredView(CarMarker marker, AnchorPosition position) {
            return null;
        }

        @Override
        public View[] getAnchoredViews(CarMarker marker, AnchorPosition position) {
            // The first array slot gets views[1] when there are two or more views, otherwise
            // views[0], and the second slot is always null. For example, {a, b} gives {b, null},
            // {a} gives {a, null}, and an empty or null array gives {null, null}.
            View v0 = views != null && views.length >= 1 ? views[0] : null;
            View v1 = (
                    views != null
                            ? (views.length >= 2 ? views[1] : (views.length >= 1 ? views[0] : null))
                            : v0
            );

            return new View[] { v1, null };
        }
    }
}
