/*
 * Wraps one vendor MarkerOverlay and keeps a MarkerOptions3 copy of its state. State changes go to
 * the overlay, and a MarkerStateException from most of those calls is handed to
 * MapOverlayUtils.removeFrom instead of reaching the caller. Listeners and info window adapters
 * are registered on the overlay together with this wrapper, so their callbacks receive a
 * CarMarker. Equality and hash code follow the overlay's id.
 */
package app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import app.map.overlay.MapOverlayUtils;
import app.map.overlay.MarkerOverlay;
import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.exception.MarkerStateException;
import app.sdk.core.map.MapController;

/**
 * A marker on the common map, over the vendor's MarkerOverlay. As in CircleWrapper, setters write
 * the overlay first and mirror the value into the cached MarkerOptions3 only if that call
 * succeeds; getters read the cache.
 */
public final class CarMarker implements PathOverlay {
    /**
     * Null until a setOptions call succeeds, since the constructor sets only the overlay; until
     * then the getters return null, 0 or false.
     */
    public MarkerOptions3 options;
    /**
     * Set by the constructor; every call that reaches the map goes through it.
     */
    public MarkerOverlay delegate;

    public CarMarker(MarkerOverlay overlay) {
        delegate = overlay;
    }

    @Override
    public String getId() {
        try {
            // When the overlay fails, the exception goes to removeFrom and the id is null, which
            // equals and hashCode then treat as having no id.
            return delegate.getId();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
            return null;
        }
    }

    @Override
    public Object getTag() {
        return delegate.getTag2();
    }

    @Override
    public MarkerOptions3 getOptions() {
        return options;
    }

    @Override
    public void setOptions(OverlayOptions overlayOptions) {
        // Options of any other type are ignored without error, and the cache keeps its old value.
        if (!(overlayOptions instanceof MarkerOptions3)) {
            return;
        }
        try {
            delegate.setOptions((MarkerOptions3) overlayOptions);
            // The cache changes only after the overlay has accepted the options, so a failed call
            // leaves the old options cached.
            options = (MarkerOptions3) overlayOptions;
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /**
     * The marker's rectangle on the screen, as the map reports it.
     */
    public Rect getBounds() {
        return delegate.getInfoBounds();
    }

    public LatLng getPosition() {
        // Reads the cached options, not the overlay, so it gives the last position set through
        // this wrapper.
        return options == null ? null : options.getPosition();
    }

    public void setPosition(LatLng position) {
        try {
            delegate.setPosition(position);
            // When the overlay throws, this line is skipped and the cached position stays as it
            // was.
            if (options != null) {
                options.setPosition(position);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public float getRotation() {
        return options == null ? 0 : options.getRotation();
    }

    /**
     * Shifts the marker on screen by the given pixels (the bounce animation), through its options.
     */
    public void setScreenOffset(PointF offset) {
        // Without cached options there is nothing to carry the offset, so the call does nothing.
        if (options == null) {
            return;
        }
        // The casts cut fractions toward zero, so an offset of (3.7, -2.4) becomes (3, -2); what
        // setOffset returns is then sent through setOptions.
        setOptions(options.setOffset((int) offset.x, (int) offset.y));
    }

    public void setRotation(float rotation) {
        try {
            delegate.setRotation(rotation);
            if (options != null) {
                options.setRotation(rotation);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setIcon(Context context, BitmapDescriptor2 icon) {
        try {
            // The context goes to the overlay together with the icon, while the cache keeps only
            // the icon.
            delegate.setIcon(context, icon);
            if (options != null) {
                options.setIcon(icon);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setAnchor(float u, float v) {
        try {
            delegate.setAnchor(u, v);
            if (options != null) {
                options.setAnchor(u, v);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setAlpha(float alpha) {
        try {
            delegate.setAlpha(alpha);
            if (options != null) {
                options.setAlpha(alpha);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setTitle(String title) {
        try {
            delegate.setTitle(title);
            if (options != null) {
                options.setTitle(title);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setSnippet(String snippet) {
        try {
            delegate.setSnippet(snippet);
            if (options != null) {
                options.setSnippet(snippet);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setDraggable(boolean draggable) {
        try {
            delegate.setDraggable(draggable);
            if (options != null) {
                options.setDraggable(draggable);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setFlat(boolean flat) {
        try {
            delegate.setFlat(flat);
            if (options != null) {
                options.setFlat(flat);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    /** A marker that turns with the map is flat. */
    public void setRotateMode(int rotateMode) {
        // Any other mode, unknown values included, makes the marker not flat.
        setFlat(rotateMode == MarkerOptions3.Style.ROTATE_WITH_MAP);
    }

    @Override
    public boolean isVisible() {
        return options == null ? false : options.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            delegate.setVisible(visible);
            if (options != null) {
                options.setVisible(visible);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void show() {
        setVisible(true);
    }

    @Override
    public boolean isClickable() {
        return options == null ? false : options.isClickable();
    }

    @Override
    public int getZIndex() {
        return options == null ? 0 : options.getZIndex();
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            delegate.setZIndex(zIndex);
            if (options != null) {
                options.setZIndex(zIndex);
            }
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    @Override
    public List<LatLng> getPoints() {
        // A new one-point list on each call; the point is null when no options are cached.
        List<LatLng> points = new ArrayList<>();
        points.add(getPosition());
        return points;
    }

    public void setAnimation(Animation2 animation) {
        delegate.setAnimation(animation);
    }

    /**
     * The vendor runs an animation once it is set on the marker.
     */
    public void startAnimation(Animation2 animation) {
        // Makes the same overlay call as setAnimation.
        delegate.setAnimation(animation);
    }

    public void setInfoWindowEnabled(boolean enabled) {
        delegate.setInfoWindowEnabled(enabled);
    }

    public void setAnimationListener(AnimationListener listener) {
        delegate.setAnimationListener(listener);
    }

    public MapConstants showInfoWindow() {
        return delegate.showInfoWindow();
    }

    /** Shows an info window holding this bitmap. */
    public MapConstants showInfoWindow(Context context, BitmapDescriptor2 bitmap) {
        // A new ImageView and adapter are made on every call, and the adapter replaces any adapter
        // set before.
        final ImageView view = new ImageView(context);
        view.setImageBitmap(bitmap.getBitmap());
        setInfoWindowAdapter(new MapController.InfoWindowAdapter() {
            @Override
            public View getAnchoredView(CarMarker marker, AnchorPosition anchorPosition) {
                // Only the list form hands out the image view; this single-view form returns null.
                return null;
            }

            @Override
            public View[] getAnchoredViews(CarMarker marker, AnchorPosition anchorPosition) {
                return new View[]{view};
            }
        });
        return showInfoWindow();
    }

    /** Clears the animation set on the marker. */
    public void stopAnimation() {
        // Same call as release: the overlay's animation is set to null.
        delegate.setAnimation(null);
    }

    public void hideInfoWindow() {
        delegate.hideInfoWindow();
    }

    public boolean isInfoWindowShown() {
        return delegate.isInfoWindowShown();
    }

    /**
     * Hides the info window before the marker leaves the map.
     */
    public void clearInfoWindow() {
        try {
            // An exception here goes to removeFrom, while hideInfoWindow lets it pass on to the
            // caller.
            delegate.hideInfoWindow();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    public void setInfoWindowAdapter(MapController.InfoWindowAdapter adapter) {
        delegate.setInfoWindowAdapter(adapter, this);
    }

    public void setOnInfoWindowListener(MapController.OnInfoWindowListener listener) {
        delegate.setOnInfoWindowListener(listener, this);
    }

    public void setOnMarkerClickListener(MapController.OnMarkerClickListener listener) {
        delegate.setOnMarkerClickListener(listener, this);
    }

    public MapController.OnMarkerClickListener getOnMarkerClickListener() {
        return delegate.getOnMarkerClickListener(this);
    }

    public void setOnMarkerDragListener(MapController.OnMarkerDragListener listener) {
        delegate.setOnMarkerDragListener(listener, this);
    }

    public void setMarkerStyleProvider(MapController.MarkerStyleProvider provider) {
        delegate.setMarkerStyleProvider(provider, this);
    }

    /** Stops the marker's running animation. */
    public void release() {
        // Same call as stopAnimation.
        delegate.setAnimation(null);
    }

    /** Has the map draw the marker again from its options. */
    public void refresh() {
        if (options != null) {
            // Sends the cached options again unchanged; with none cached it does nothing.
            setOptions(options);
        }
    }

    /** The icon's size in pixels (0 x 0 without an icon bitmap). */
    public IconSize getIconSize() {
        // Size comes from the cached icon's bitmap, so a 48 by 64 icon gives IconSize(48, 64). No
        // options, no icon, or an asset-only icon gives 0 by 0.
        Bitmap bitmap = options == null || options.icon == null ? null : options.icon.getBitmap();
        return bitmap == null ? new IconSize(0, 0) : new IconSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The bubble marker drawn above this marker's icon, when one is attached.
     */
    public Bubble bubble;

    public Bubble getBubble() {
        return bubble;
    }

    public static final class Bubble {
        public final CarMarker icon;

        public Bubble(CarMarker icon) {
            this.icon = icon;
        }

        public CarMarker getIcon() {
            return icon;
        }

        public boolean isVisible() {
            // Reads the icon marker's cached options, so a bubble whose marker has none reports
            // itself hidden.
            return icon.isVisible();
        }
    }

    public static final class IconSize {
        public final int width;
        public final int height;

        public IconSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The marker this one hangs from (a label under its pin), or null for a marker on its own.
     */
    public AnchorPoint anchor;

    public AnchorPoint getAnchor() {
        return anchor;
    }

    public static final class AnchorPoint {
        public final CarMarker marker;

        public AnchorPoint(CarMarker marker) {
            this.marker = marker;
        }

        public CarMarker getMarker() {
            return marker;
        }
    }

    /**
     * The marker's own info window, whose content view the caller sets.
     */
    public InfoWindow obtainInfoWindow(MapController map, Context context) {
        // Returns a new InfoWindow on each call; nothing shows until setContentView runs.
        return new InfoWindow(this);
    }

    public static final class InfoWindow {
        public final CarMarker marker;

        InfoWindow(CarMarker marker) {
            this.marker = marker;
        }

        /** Shows the view as the marker's info window. */
        public void setContentView(final View view) {
            // Replaces the marker's adapter with one that returns this view, then shows the window
            // at once.
            marker.setInfoWindowAdapter(new MapController.InfoWindowAdapter() {
                @Override
                public View[] getAnchoredViews(CarMarker carMarker, AnchorPosition position) {
                    return new View[]{view};
                }

                @Override
                public View getAnchoredView(CarMarker carMarker, AnchorPosition position) {
                    return null;
                }
            });
            marker.showInfoWindow();
        }
    }

    public void remove() {
        try {
            delegate.remove();
        } catch (MarkerStateException e) {
            MapOverlayUtils.removeFrom(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // The type check comes first, so null or an object of another type is never equal.
        if (!(o instanceof CarMarker)) {
            return false;
        }
        // The same instance is equal to itself even when its id lookup fails.
        if (this == o) {
            return true;
        }
        // Other markers are compared by the ids their overlays report, and a null id equals
        // nothing else.
        String id = getId();
        return id != null && id.equals(((CarMarker) o).getId());
    }

    @Override
    public int hashCode() {
        String id = getId();
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
