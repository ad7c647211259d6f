/*
 * Map controls widget: a vertical, right-aligned column with a location button above the zoom
 * controls. It is built lazily by the first call that would show, enable or attach something, and
 * its click handlers are bound once at that point. Zoom clicks notify tapListener and then zoom
 * the map, while location clicks go to stateListener; both listeners are read at click time, so
 * they may be set before or after building. attachTo places the column at the parent's
 * bottom-right and moves it out of any previous parent.
 */
package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.overlay.MapOverlayView;
import com.didi.map.overlay.StateImageButton;
import app.map.control.MapUiController;
import app.map.render.overlay.RouteLabelListener;

public class MapControlView implements MapWidget {
    public Context context;

    public ViewGroup parent;
    public View container;
    public MapOverlayView mapView;

    public ZoomControls zoomControls;

    public StateImageButton primaryButton = null;
    public StateImageButton secondaryButton = null;
    public StateImageButton locationButton = null;

    public MapWidget.Corner anchor = MapWidget.Corner.RIGHT_BOTTOM;

    public MapUiController.Callback stateListener = null;
    public RouteLabelListener tapListener = null;

    public MapControlView(Context context, MapOverlayView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    private View buildLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.RIGHT);

        // Created before loadIcons, which configures it; both controls start hidden until a setter
        // shows them.
        locationButton = new StateImageButton(context);
        // If ZoomControls cannot be constructed, zoomControls stays null and every later use
        // checks for that.
        try {
            zoomControls = new ZoomControls(context);
            zoomControls.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationButton.setVisibility(View.GONE);

        loadIcons();

        LinearLayout.LayoutParams normal = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(locationButton, normal);

        LinearLayout.LayoutParams spaced = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5 dp gap separates the location button from the zoom controls.
        spaced.topMargin = app.map.control.MapUiController.dpToPx(context, 5f);
        if (zoomControls != null) {
            layout.addView(zoomControls, spaced);
        }

        return layout;
    }

    private void loadIcons() {
        Bitmap locationEnable = getBitmap("location_enable.png");
        Bitmap locationNormal = getBitmap("location_state_normal.png");
        Bitmap locationSelected = getBitmap("location_state_selected.png");

        locationButton.setScaleType(ImageView.ScaleType.CENTER);
        locationButton.setImageBitmap(locationEnable);
        locationButton.setStateBitmaps(context, locationNormal, locationSelected);
    }

    private void bindClicks() {
        if (zoomControls != null) {
            zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 若外部提供了双击事件回调，用中心点模拟双击
                    if (tapListener != null) {
                        float cx = mapView.getMap().getScreenRect().width() / 2f;
                        float cy = mapView.getMap().getScreenRect().height() / 2f;
                        tapListener.onDoubleTap(cx, cy);
                    }
                    mapView.getMap().zoomIn((Runnable) null);
                }
            });
            zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zoom-out reports -1, -1 instead of a position.
                    if (tapListener != null) {
                        tapListener.onZoomOut(-1f, -1f);
                    }
                    mapView.getMap().zoomOut((Runnable) null);
                }
            });
        }

        // The click is ignored while no stateListener is set.
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateListener != null) {
                    stateListener.onLocationClick();
                }
            }
        });
    }

    public void setStateListener(MapUiController.Callback listener) {
        this.stateListener = listener;
    }

    public void setTapListener(RouteLabelListener listener) {
        this.tapListener = listener;
    }

    /**
     * Hiding before anything was built creates nothing; showing builds the layout first.
     */
    public void setZoomVisible(boolean visible) {
        ensureInflated(visible);
        if (zoomControls != null) {
            zoomControls.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With both flags false and no layout yet, nothing is built, so the values are not remembered
     * for later.
     */
    public void setZoomEnabled(boolean enableIn, boolean enableOut) {
        ensureInflated(enableIn || enableOut);
        if (zoomControls != null) {
            zoomControls.setIsZoomInEnabled(enableIn);
            zoomControls.setIsZoomOutEnabled(enableOut);
        }
    }

    public void setLocationVisible(boolean visible) {
        ensureInflated(visible);
        if (locationButton != null) {
            locationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns false for a null parent. A container already in another parent is removed from it
     * first, since an Android view can have only one parent; re-attaching to the same parent only
     * updates its layout params, with 5-pixel margins.
     */
    @Override
    public boolean attachTo(ViewGroup parent) {
        ensureInflated(parent != null);
        if (parent == null || container == null) {
            return false;
        }
        if (this.parent != null && this.parent != parent) {
            this.parent.removeView(container);
        }
        this.parent = parent;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
        lp.bottomMargin = 5;
        lp.rightMargin = 5;
        if (this.parent.indexOfChild(container) < 0) {
            this.parent.addView(container, lp);
        } else {
            this.parent.updateViewLayout(container, lp);
        }
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h) {
    }

    /**
     * Only clears the location button's background; the view stays attached and the listeners stay
     * set.
     */
    @Override
    public void release() {
        if (locationButton != null) {
            locationButton.clearBackground();
        }
    }

    /**
     * Builds and binds once, because later calls see a non-null container; bindClicks must follow
     * buildLayout because it attaches to the views that buildLayout creates.
     */
    private void ensureInflated(boolean shouldInit) {
        if (container == null && shouldInit) {
            container = buildLayout(context);
            bindClicks();
        }
    }

    private Bitmap getBitmap(String path) {
        return MapUtil.adaptFromXhResource(MapUtil.getBitmapFromAsset(context, path));
    }
}
