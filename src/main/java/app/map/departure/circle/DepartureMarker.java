/*
 * Builds a map label for one departure point and keeps it in step with the chosen side, the screen
 * position and clicks. The label is inflated from a left or right layout holding the wrapped
 * title, captured to a bitmap and added as a marker whose anchor sits a fixed density-scaled
 * offset in from the label's near edge. Layout code either calls setDirection and then apply(), or
 * calls updateDirection; each path removes the marker and rebuilds it with the mirrored layout.
 * getScreenX, getWidth and the other Marker2 methods expose the label's screen box to the overlap
 * code. A click on a point other than the camera target notifies the listener.
 */
package app.map.departure.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.didimapbusiness.R;

import app.address.model.dto.AddressInfo;
import map.business.MapBusinessContext;
import app.map.departure.layout.TextWrapper;
import app.map.recommend.geo.ScoreTable;
import app.map.recommend.track.RecommendTracker;
import app.sdk.core.map.MapController;
import app.sdk.core.map.MapController.OnMarkerClickListener;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CameraPosition2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;

/**
 * Encapsulates a departure marker label and its sensing animation.
 * This class is responsible for creating, positioning, and removing
 * the marker label drawn on the map for recommended departure points.
 */
public class DepartureMarker implements Marker2, OnMarkerClickListener {
    /**
     * Offset in dp. inflateLabel multiplies it by density and divides by the bitmap size to get
     * the anchor fraction.
     */
    public final float BASE_SCALE = 4.f;

    /**
     * Called from onMarkerClick only when the clicked marker is not already at the camera target.
     */
    public interface DepartureMarkerListener {
        void onChanged(DepartureMarker marker);
    }

    public MapBusinessContext container;
    public Context context;
    public MapController map;
    /**
     * Stays null until updatePosition runs, and getScreenX and getScreenY report 0 until then.
     */
    public PointF screenPoint = null;
    public LatLng position;
    /**
     * direction is the side wanted for the label; lastDirection is the side the current label was
     * built for, and apply() rebuilds only when the two differ.
     */
    public int direction;
    public int lastDirection;
    public CarMarker mapMarker;

    public String title;
    public float density;
    /**
     * Pixel size of the last captured label bitmap. Both stay 0 until a build succeeds, and they
     * feed both the anchor maths and the overlap checks.
     */
    public float width = 0, height = 0;
    public DepartureMarkerListener listener;
    public RippleAnimator animator;
    public boolean visible = true;
    public boolean selected;
    /**
     * Horizontal anchor as a fraction of the bitmap width, mirrored for left-facing labels.
     */
    public float anchorX = 0;
    public AddressInfo departureInfo;
    /**
     * Read by inflateLabel to decide whether the ripple runs after a build.
     */
    public boolean pendingRefresh = false;

    /**
     * The marker starts facing right with lastDirection equal to direction, so apply() does
     * nothing until the side is changed.
     */
    public DepartureMarker(MapBusinessContext container) {
        this.container = container;
        context = container.getContext().getApplicationContext();
        map = container.getMap();
        direction = Marker2.DIRECTION_RIGHT;
        lastDirection = direction;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * The first call builds the label and map marker; later calls only move the existing marker.
     * screenPoint falls back to (0,0) when there is no map. Syncing lastDirection after a build
     * stops the next apply() from rebuilding a label that was just built; a move leaves it, so a
     * side set before still gets its rebuild.
     */
    public void updatePosition(double lat, double lon) {
        position = new LatLng(lat, lon);
        screenPoint = map != null ? map.getProjection().toScreenLocation(position) : new PointF();
        if (mapMarker == null) {
            inflateLabel();
            lastDirection = direction;
        } else {
            mapMarker.setPosition(position);
        }
        RecommendTracker.trackSw(getDepartureInfo());
    }

    /**
     * Takes effect only on the next inflateLabel, which starts or stops the ripple to match.
     */
    public void setPending(boolean pending) {
        pendingRefresh = pending;
    }

    /**
     * Any running ripple is stopped first, so this marker drives at most one animator through the
     * field.
     */
    public void startSensing(LatLng position) {
        if (position == null) {
            return;
        }
        stopSensing();
        animator = new RippleAnimator(context, container);
        animator.start(position);
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, and laying it out at the
     * origin lets the drawing cache hold the whole label.
     */
    public static Bitmap captureBitmap(View v) {
        if (null == v) {
            return null;
        }
        v.setDrawingCacheEnabled(true);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    private void inflateLabel() {
        // Left-facing labels use the left layout. numRet receives the line count from
        // wrapTextSafe; two lines are left-aligned and one or none are centred.
        boolean flip = direction == Marker2.DIRECTION_LEFT;
        View labelView = LayoutInflater.from(context)
                .inflate(flip ? R.layout.mappoiselect_v_recommend_departure_left
                                : R.layout.mappoiselect_v_recommend_departure_right,
                        null);
        TextView nameText = (TextView) labelView.findViewById(R.id.recommend_departure_name);
        ImageView nameImage = (ImageView) labelView.findViewById(R.id.recommend_departure_image);
        int[] numRet = new int[1];
        nameText.setText(TextWrapper.wrapTextSafe(title, numRet));
        nameText.setGravity(numRet[0] > 1 ? Gravity.LEFT : Gravity.CENTER);

        Bitmap bitmap = captureBitmap(labelView);
        // Without a bitmap no marker is added, so mapMarker stays null and isMarkerShown reports
        // false.
        if (null == bitmap) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        MarkerOptions3 options = new MarkerOptions3();
        options.setPosition(position).setIcon(BitmapDescriptorFactory2.fromBitmap(bitmap));
        options.setAlpha(ScoreTable.scoreForType(6));

        // For example, density 2 with a 200x80 bitmap gives anchorX = 8/200 = 0.04 and anchorY =
        // 14.4/80 = 0.18. For a left-facing label anchorX becomes 0.96.
        anchorX = BASE_SCALE * density / width;
        final float anchorY = 1.8f * BASE_SCALE * density / height;
        if (direction == Marker2.DIRECTION_LEFT) {
            anchorX = 1.f - anchorX;
        }
        options.setAnchor(anchorX, anchorY);
        if (null != map) {
            mapMarker = map.addMarker(options);
            if (null != mapMarker) {
                if (null != mapMarker) {
                    mapMarker.setOnMarkerClickListener(this);
                    mapMarker.show();
                }
            }
        }
        // Runs after the marker exists, so the ripple state always matches pendingRefresh at build
        // time.
        if (pendingRefresh) {
            startSensing(position);
        } else {
            stopSensing();
        }
    }

    /**
     * animator is cleared even when it is not active, so startSensing always creates a fresh one.
     */
    public void stopSensing() {
        if (null != animator && animator.isActive()) {
            animator.stop();
        }
        animator = null;
    }

    /**
     * Unlike detachMarker, this also stops the ripple; both methods null mapMarker even when no
     * map is available to remove it from.
     */
    public void removeMarker() {
        if (null != mapMarker) {
            if (null != container && null != container.getMap()) {
                container.getMap().removeMarker(mapMarker);
            }
            mapMarker = null;
        }
        stopSensing();
    }

    public void detachMarker() {
        if (null == mapMarker) {
            return;
        }
        if (null != container && null != container.getMap()) {
            container.getMap().removeMarker(mapMarker);
        }
        mapMarker = null;
    }

    /**
     * Plays a one-off timed ripple in the sensing colour with its own animator. The animator is
     * not stored, so stopSensing does not affect it.
     */
    public void drawCircle() {
        if (null == position) {
            return;
        }
        RippleAnimator ripple = new RippleAnimator(context, container, R.color.mappoiselect_departure_sensing_circle,
                RippleAnimator.DEFAULT_DURATION_MS, 48.0F);
        ripple.startTimed(position);
    }

    /**
     * Recomputes the screen point after the camera moves without touching the marker itself.
     */
    public void updateScreenPosition() {
        if (null == position) {
            return;
        }
        screenPoint = map.getProjection().toScreenLocation(position);
    }

    public CarMarker getMapMarker() {
        return mapMarker;
    }

    public double getLatitude() {
        return null != position ? position.latitude : 0;
    }

    public double getLongitude() {
        return null != position ? position.longitude : 0;
    }

    /**
     * A left-facing label extends left of its point, so its left edge is x minus width; for
     * example, x=500 and width=200 give 300.
     */
    @Override
    public double getScreenX() {
        if (null == screenPoint) {
            return 0;
        }
        return direction == Marker2.DIRECTION_LEFT ? screenPoint.x - width : screenPoint.x;
    }

    @Override
    public double getScreenY() {
        return null != screenPoint ? screenPoint.y : 0;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    /**
     * Orders by left edge. Two distinct DepartureMarkers never compare equal: equal x gives -1.
     * Any other Marker2 gives 0.
     */
    @Override
    public int compareTo(Marker2 another) {
        if (this == another || null == another || !(another instanceof DepartureMarker)) {
            return 0;
        }
        return getScreenX() > another.getScreenX() ? 1 : -1;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public DepartureMarkerListener getListener() {
        return listener;
    }

    public boolean isVisible() {
        return visible;
    }

    public AddressInfo getDepartureInfo() {
        return departureInfo;
    }

    public void setSelected(boolean sel) {
        selected = sel;
    }

    public void setTitle(String t) {
        title = t;
    }

    public void setDepartureInfo(AddressInfo am) {
        departureInfo = am;
    }

    public void setListener(DepartureMarkerListener l) {
        listener = l;
    }

    public void setVisible(boolean vis) {
        visible = vis;
    }

    /**
     * Always returns true, so the click is consumed whether or not the listener runs. Coordinates
     * are compared exactly with Double.compare.
     */
    @Override
    public boolean onMarkerClick(CarMarker cm) {
        CameraPosition2 cp;
        LatLng x;
        if (null != map) {
            cp = map.getCameraPosition();
            if (null != cp) {
                x = cp.target;
                if (null != x) {
                    // 避免误操作, 在点击同一个marker之后不做任何响应操作.
                    if (0 == Double.compare(x.latitude, position.latitude)
                            && 0 == Double.compare(x.longitude, position.longitude)) {
                        return true;
                    }
                    if (null != listener) {
                        listener.onChanged(this);
                    }
                    // Tracking happens only after the listener has been given the change.
                    RecommendTracker.trackCk(getDepartureInfo());
                }
            }
        }
        return true;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    public boolean isMarkerShown() {
        return mapMarker != null;
    }

    @Override
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Rebuilds at once when the side really changes. Unlike apply(), it leaves lastDirection
     * unchanged.
     */
    @Override
    public void updateDirection(int dir) {
        if (direction == dir) {
            return;
        }
        direction = dir;
        removeMarker();
        inflateLabel();
    }

    /**
     * Commits a side set earlier through setDirection, which by itself only alters getScreenX and
     * not the drawn label.
     */
    @Override
    public void apply() {
        if (lastDirection == direction) {
            return;
        }
        removeMarker();
        inflateLabel();
        lastDirection = direction;
    }
}
