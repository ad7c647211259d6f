/*
 * Adapts an overlay3 Polyline2 to the PolylineOverlay interface. Points and options are converted
 * through CoordinateConverter, and widths, colors and z-index are passed after simple numeric
 * casts. Per-leg border and fill colors are split from LegInfo entries into two parallel arrays. A
 * line-click listener is kept in a field and wrapped in a map route-click callback. Border color,
 * joint type and texture throw MarkerStateException, while the two animation setters do nothing.
 */
package app.map.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.map.outer.model.LatLng;

import app.sdk.core.map.MapController.OnLineClickListener;
import app.map.adapter.util.CoordinateConverter;
import app.map.overlay.PolylineOverlay;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.PolylineOptions2.LegInfo;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.exception.MarkerStateException;

import java.util.ArrayList;
import java.util.List;

public class PolylineAdapter implements PolylineOverlay {
    /**
     * Wrapped map polyline. When it is null, most calls here become no-ops.
     */
    public app.map.overlay3.Polyline2 target;
	/**
	 * Context supplied at construction and held for the adapter's lifetime.
	 */
	public Context context;
	/**
	 * Last line-click listener set, stored even when target is null.
	 */
	public OnLineClickListener listener;

    public PolylineAdapter(app.map.overlay3.Polyline2 target, Context context) {
        this.target = target;
		this.context = context;
    }

    @Override
    public String getId() {
        if (target == null) {
            return null;
        }
        return target.getId();
    }

    @Override
    public void setZIndex(int zIndex) {
        if (target == null) {
            return;
        }
        // The int z-index is widened to float for the target, and getZIndex casts it back,
        // dropping any fraction.
        target.setZIndex((float) zIndex);
    }

    @Override
    public int getZIndex() {
        if (target == null) {
            return 0;
        }
        return (int) target.getZIndex();
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (target == null) {
            return;
        }
        target.setVisible(isVisible);
    }

    @Override
    public boolean isVisible() {
        if (target == null) {
            return false;
        }
        return target.isVisible();
    }

    @Override
    public boolean isClickable() {
        // The polyline counts as clickable exactly when a target is present.
        return target != null;
    }

    @Override
    public void remove() {
        if (target == null) {
            return;
        }
        target.remove();
    }

    @Override
    public Object getTag2() {
        // Returns the wrapped polyline itself, which may be null.
        return target;
    }

    @Override
    public void setPoints(List<com.didi.common.map.model.LatLng> points) {
        if (target == null) {
            return;
        }
        // A null or empty list leaves the target's current points as they are. Otherwise each
        // point is converted in order into a list presized to the input length.
        if (points != null && !points.isEmpty()) {
            List<LatLng> datas = new ArrayList<LatLng>(points.size());
            for (com.didi.common.map.model.LatLng point : points) {
                datas.add(CoordinateConverter.convert(point));
            }
            target.setPoints(datas);
        }
    }

    @Override
    public void setWidth(double width) {
        if (target == null) {
            return;
        }
        // The double width is narrowed to float for the target.
        target.setWidth((float) width);
    }

    @Override
    public void setColor(int color) {
        if (target == null) {
            return;
        }
        target.setColor(color);
    }

    @Override
    public void setBorderColor(int color) {
        throw new MarkerStateException("No such method!");
    }

    @Override
    public void setCapType(int capType) {
        if (target == null) {
            return;
        }
        // Only capType 1 turns caps on; 0, 2 or any other value turns them off.
        boolean showCap = capType != 0 && capType == 1;
        target.setCapEnabled(showCap);
    }

    @Override
    public void setJointType(final int jointType) {
        throw new MarkerStateException("No such method!");
    }

    @Override
    public void setTexture(Bitmap texture) {
        throw new MarkerStateException("No such method!");
    }

    @Override
    public void setBorders(LegInfo[] legInfos) {
        // A null array or missing target is ignored. An empty array still reaches the target as
        // two empty arrays.
        if (legInfos == null || target == null) {
            return;
        }

        // Index i of both arrays comes from legInfos[i], so every element must be non-null. For
        // legs (border A, color X) and (border B, color Y), the target gets borders [A, B] and
        // colors [X, Y].
        int[] borderColors = new int[legInfos.length];
        int[] colors = new int[legInfos.length];
        for (int i = 0; i < legInfos.length; i++) {
            borderColors[i] = legInfos[i].borderColor;
            colors[i] = legInfos[i].color;
        }
        target.setColors(borderColors, colors);
    }

    @Override
    public void setOptions(PolylineOptions2 options) {
        if (target == null) {
            return;
        }
        target.setOptions(CoordinateConverter.convert(options));
    }

	@Override
	public void setOnLineClickListener(final OnLineClickListener listener, final Polyline2 polyline) {
		this.listener = listener;
		if (target == null) {
			return;
		}

		if (listener == null) {
			// The cast on null picks the MultiRouteClickListener overload of
			// setOnRouteClickListener.
			target.setOnRouteClickListener((app.map.control2.NaviMap.MultiRouteClickListener) null);
			return;
		}
		// The callback captures the listener and the polyline from this call, so a later call
		// replaces both together.
		target.setOnRouteClickListener(new app.map.control2.NaviMap.MultiRouteClickListener() {
			@Override
			public void onRouteClick(app.map.overlay3.Polyline2 polyline2, LatLng latLng) {
				// Reports the polyline given to setOnLineClickListener, not the one the map passes in.
				listener.onLineClick(polyline);
			}
		});
	}

	/**
	 * Animations are not applied to polylines; both animation setters accept their argument and
	 * ignore it.
	 */
	@Override
	public void setAnimation(Animation2 animation) {}

	@Override
	public void setAnimationListener(AnimationListener listener) {}
}
