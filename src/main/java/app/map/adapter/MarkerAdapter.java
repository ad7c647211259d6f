/*
 * Adapts a Marker2 that lives on a NaviMap to the MarkerOverlay interface. Each call is translated
 * into the marker's own API, and coordinates, icons, options and animations pass through
 * CoordinateConverter. Listener setters wrap the caller's listener in a NaviMap callback that
 * reports the CarMarker given at registration, not the Marker2 the map hands back. Click and drag
 * listeners are also kept in fields so their getters can return them. The z-index is cached from
 * the creation options and kept in step by setZIndex. Most methods return early or give a default
 * when target is null, and a few features throw MarkerStateException.
 */
package app.map.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.map.outer.map.InfoWindowAnimationManager;

import app.sdk.core.map.MapController.InfoWindowAdapter;
import app.sdk.core.map.MapController.MarkerStyleProvider;
import app.sdk.core.map.MapController.OnInfoWindowListener;
import app.sdk.core.map.MapController.OnMarkerClickListener;
import app.sdk.core.map.MapController.OnMarkerDragListener;
import app.map.adapter.util.CoordinateConverter;
import app.map.animation.BaseAnimator;
import app.map.control2.NaviMap;
import app.map.overlay.MarkerOverlay;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.LatLngBounds2;
import app.marker.MapConstants;
import app.marker.MarkerOptions3;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationListener;
import app.marker.exception.MarkerStateException;

import java.util.ArrayList;
import java.util.List;

public class MarkerAdapter implements MarkerOverlay {
    /**
     * Wrapped marker. When it is null, most calls here become no-ops.
     */
    public Marker2 target;
    /**
     * Map that owns the marker. getPoints and applyInfoWindowAnimation query it directly for
     * map-level data.
     */
    public NaviMap map;
	public int zIndex = 0;
	/**
	 * Last listener passed to setClickListener. It is stored even when target is null, so
	 * getClickListener returns whatever was last set.
	 */
	public OnMarkerClickListener clickListener;
	/**
	 * Last listener passed to setDragListener, stored under the same rule as clickListener.
	 */
	public OnMarkerDragListener dragListener;

    public MarkerAdapter(Marker2 target, MarkerOptions2 options2, NaviMap map) {
        this.map = map;
        this.target = target;
        // The z-index is read once from the creation options, so options2 must not be null.
        // getZIndex returns this cached value, and setZIndex updates it.
        this.zIndex = (int)options2.getZIndex();
    }

    @Override
    public MapConstants showInfoWindow() {
        if (target == null) {
            return null;
        }
		target.showInfoWindow();
        // Returns null in every case, so callers never get a MapConstants value from this method.
        return null;
    }

    @Override
    public void hideInfoWindow() {
        if (target == null) {
            return;
        }
        target.hideInfoWindow();
    }

    @Override
    public void remove() {
        if (target == null) {
            return;
        }
        // If the info window is open, it is hidden first, and only then is the marker taken off
        // the map.
        if (target.isInfoWindowShown()) {
            target.hideInfoWindow();
        }
        target.removeFromMap();
    }

    @Override
    public Rect getInfoBounds() {
        if (target != null) {
            // The info bounds are the marker's screen rectangle as reported by the target.
            return target.getScreenRect();
        }

        return null;
    }

    @Override
    public void setPixelOffset(int x, int y) {
        if (target == null) {
            return;
        }
        target.setPixelOffset(x, y);
    }

    @Override
    public void setInfoWindowAdapter(final InfoWindowAdapter adapter, final CarMarker marker) {
        // Both the adapter and the CarMarker are required. If either is null, or the target is
        // missing, the target's current view adapter is left as it was.
        if (adapter != null && marker != null) {
            if (target != null) {
                // Each callback ignores the Marker2 it receives and asks the caller's adapter for
                // views of the captured CarMarker. Top requests use Position.TOP and bottom
                // requests use Position.BOTTOM; getTopView returns one view and the other two
                // return arrays.
                target.setInfoWindowViewAdapter(new NaviMap.InfoWindowViewAdapter() {
                    @Override
                    public View[] getTopViews(Marker2 marker2) {
                        return adapter.getInfoWindows(marker, InfoWindowAdapter.Position.TOP);
                    }

                    @Override
                    public View getTopView(Marker2 marker2) {
                        return adapter.getInfoWindow(marker, InfoWindowAdapter.Position.TOP);
                    }

                    @Override
                    public View[] getBottomViews(Marker2 marker2) {
                        return adapter.getInfoWindows(marker, InfoWindowAdapter.Position.BOTTOM);
                    }
                });
            }
        }
    }

    @Override
    public void setClickListener(final OnMarkerClickListener listener, final CarMarker marker) {
        // Saved before the target check, so the getter reflects the last call even when there is
        // no target.
        clickListener = listener;
        if (target == null) {
            return;
        }
        // A null listener clears the target's click listener instead of installing a wrapper
        // around null.
        if (null == listener) {
            target.setClickListener(null);
            return;
        }
        target.setClickListener(new NaviMap.ClickListener() {
			@Override
			public boolean onClick(Marker2 marker2) {
				// The caller sees the registered CarMarker, and onClick returns false after every
				// notification.
				listener.onMarkerClick(marker);
				return false;
			}
		});
    }

	@Override
	public OnMarkerClickListener getClickListener(CarMarker carMarker) {
		return clickListener;
	}

	@Override
	public void setDragListener(final OnMarkerDragListener listener, final CarMarker marker) {
		// Saved before the target check, so getDragListener returns the last listener set in every
		// case.
		dragListener = listener;
		if (null == target) {
			return;
		}
		if (null == listener) {
			target.setDragListener(null);
			return;
		}
		// Each drag phase (start, move and end) is forwarded to the matching caller method with
		// the registered CarMarker.
		target.setDragListener(new NaviMap.DragListener() {
			@Override
			public void onDragEnd(Marker2 marker2) {
				listener.onMarkerDragEnd(marker);
			}

			@Override
			public void onDragStart(Marker2 marker2) {
				listener.onMarkerDragStart(marker);
			}

			@Override
			public void onDrag(Marker2 marker2) {
				listener.onMarkerDrag(marker);
			}
		});
	}

	@Override
	public OnMarkerDragListener getDragListener(CarMarker carMarker) {
		return dragListener;
	}

	@Override
    public void setInfoWindowCallback(final OnInfoWindowListener listener, final CarMarker marker) {
        if (target == null) {
            return;
        }
        // A null listener removes the touch listener. Unlike the click and drag listeners, this
        // one is not stored in a field.
        if (listener == null) {
            target.setTouchListener(null);
            return;
        }
        target.setTouchListener(new NaviMap.TouchListener() {
            @Override
            public void onInfoWindowShown(Marker2 marker2) {
                if (listener != null || marker2 != null || marker != null) {
                    listener.onInfoWindowShown(marker);
                }
            }

            @Override
            public void onBoundsChanged(int dx, int dy, int iw, int ih) {
                // Bounds changes reach the caller with the four integers exactly as the map
                // supplied them.
                if (listener != null) {
                    listener.onInfoWindowBoundsChanged(dx, dy, iw, ih);
                }
            }
        });
    }

    @Override
    public boolean isInfoWindowShown() {

        if (target == null) {
            return false;
        }
        return  target.isInfoWindowShown();
    }

    @Override
    public void setContentView(Context context, BitmapDescriptor2 icon) {
        if (target == null) {
            return;
        }
        // Only the icon is used; it is converted to the target's descriptor type before it is set.
        target.setIcon(CoordinateConverter.convert(icon));
    }

    @Override
    public PointF getAnchorPoint() {
        if (target != null) {
            return target.getOffset();
        }
        return null;
    }

    @Override
    public void setPosition(LatLng point) {
        if (target != null) {
            target.setPosition(CoordinateConverter.convert(point));
        }
    }

    @Override
    public void setOffsetPx(PointF offsetPx) {
        if (target != null) {
            // The PointF offset is passed on without conversion.
            target.setOffset(offsetPx);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if (target == null) {
            return;
        }
        target.setAlpha(alpha);
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        if (target == null) {
            return;
        }
        target.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setFlat(boolean isFlat) {
        // Unsupported: this throws MarkerStateException even when target is null, as do
        // setMaxWidth, setInfoWindowAnimation anchor and setPriority.
        throw new MarkerStateException("not support");
    }

    @Override
    public void setRotation(float degree) {
        if (target == null) {
            return;
        }
        target.setRotateAngle(degree);
    }

	@Override
	public void setMaxWidth(int maxWidth) {
		throw new MarkerStateException("not support");
	}

	@Override
	public void setInfoWindowAnchor(float anchorU, float anchorV) {
		throw new MarkerStateException("not support");
	}

	@Override
	public void setInfoWindowOffset(PointF offsetPx) {
		if (target != null) {
			target.setScale(offsetPx);
		}
	}

	@Override
    public void setDraggable(boolean isDraggable) {
        if (target == null) {
            return;
        }
        target.setDraggable(isDraggable);
    }

    @Override
    public boolean isDragging() {
        if (target == null) {
            return false;
        }
        return target.isOptionVisible();
    }

    @Override
    public List<LatLng> getPoints() {
        // The boundary points come from the map for this marker and arrive in the map's own LatLng
        // type.
        List<com.didi.map.outer.model.LatLng> bounderPoints = map.getBounderPoints(this.target);
        // A null list from the map gives null. Otherwise a new list is built that skips null
        // entries, so three points with one null give a two-element list.
        if (bounderPoints != null) {
            List<LatLng> points = new ArrayList<LatLng>();
            for (com.didi.map.outer.model.LatLng point : bounderPoints) {
                if (point != null) {
                    // Latitude and longitude are copied field by field into the common LatLng
                    // instead of going through CoordinateConverter.
                    points.add(new LatLng(point.latitude, point.longitude));
                }
            }
            return points;
        }
        return null;
    }

    @Override
    public void setSnippet(String snippet) {
        if (target == null) {
            return;
        }
        target.setSnippet(snippet);
    }

    @Override
    public void setTitle(String title) {
        if (target == null) {
            return;
        }
        target.setTitle(title);
    }

    @Override
    public void setPriority(int priority) {
        throw new MarkerStateException("not support");
    }

	@Override
	public void setLocked(boolean isLocked) {
		if (target == null) {
			return;
		}
		target.setOptionFlag(isLocked);
	}

    @Override
    public void setAllowInfoWindow(boolean allowed) {
        if (target == null) {
            return;
        }
        target.setNavigating(allowed);
    }

    @Override
    public void setExtra(MarkerOptions3 markerOptions) {
        if (target == null) {
            return;
        }
        // The options are converted before they replace the target's marker options.
        target.setMarkerOptions(CoordinateConverter.convert(markerOptions));
    }

    @Override
    public void setInfoWindowStyle(LatLngBounds2 styleBound, BitmapDescriptor2 iconDescriptor) {
        if (target != null) {
            // Both the bounds and the icon are converted before they reach the target.
            target.setGroundIcon(CoordinateConverter.convert(styleBound), CoordinateConverter.convert(iconDescriptor));
        }
    }

    @Override
    public void setInfoWindowTouchable(boolean isTouchable) {
        if (target == null) {
            return;
        }
        target.setFixingPointEnable(isTouchable);
    }

    @Override
    public void setTextCaption(String caption) {
        if (target != null) {
            target.setTouchableContent(caption);
        }
    }

    @Override
    public void setAnimationCallback(final AnimationListener listener) {
        if (target != null) {

            // A null listener clears the target's callback. Otherwise the target's start and
            // finish events are relayed as onAnimationStart and onAnimationEnd.
            BaseAnimator.AnimationCallback callback = listener == null ? null : new BaseAnimator.AnimationCallback() {
                @Override
                public void onAnimationStart() {
                    listener.onAnimationStart();
                }

                @Override
                public void onFinish() {
                    listener.onAnimationEnd();
                }
            };
            target.setAnimationListener(callback);
        }
    }

    @Override
    public String getId() {
        if (target == null) {
            return null;
        }
        return target.getMarkerId();
    }

    @Override
    public void setAnimationStartListener(Animation2 animation) {
        if (target != null) {
            // The converted animation is installed first and then started at once, so one call
            // both replaces and runs it.
            target.setAnimation(CoordinateConverter.convert(animation));
            target.startAnimation();
        }
    }

    @Override
    public boolean isAnimating() {
        if (target == null) {
            return false;
        }
        return target.isFlat();
    }

    @Override
    public void setAutoPan(boolean isAutoPan) {
        if (target == null) {
            return;
        }
        target.setFlat(isAutoPan);
    }

    @Override
    public boolean isSelectable() {
        if (target == null) {
            return false;
        }
        return target.isLabelSet();
    }

    @Override
    public void setOverlayEnabled(boolean isEnabled) {
        if (target == null) {
            return;
        }
        target.setLabelSet(isEnabled);
    }

    @Override
    public Object getTag2() {
        // Exposes the wrapped Marker2 itself, which may be null.
        return target;
    }

    @Override
    public void setZIndex(int zIndex) {
        if (target == null) {
            return;
        }
        // The cache changes only when a target exists. With a null target, a call such as
        // setZIndex(5) leaves getZIndex returning the earlier value.
        this.zIndex = zIndex;
        // The target keeps the z-index as a float, while this adapter answers from its int cache.
        target.setZIndex((float) zIndex);
    }

    @Override
    public int getZIndex() {
        // Returns the value cached at construction or by setZIndex.
        return zIndex;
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
        return target.isMarkerHidden();
    }

    @Override
    public boolean isClickable() {
        if (target == null) {
            return false;
        }
        return target.isClickable();
    }

    @Override
    public void applyInfoWindowAnimation(MarkerStyleProvider provider, final CarMarker marker) {
        // Both provider and marker are required. After that, the map's animation manager is
        // fetched, and it may also be absent.
        if (provider == null || marker == null) {
            return;
        }
        InfoWindowAnimationManager manager = map.getInfoWindowAnimationManager();
        if (manager == null) {
            return;
        }
        // Each provider style for this CarMarker is converted and placed in one manager slot: the
        // disabled style goes to the disappear slot, the default style to appear, and the
        // highlight style to moving.
        manager.setInfoWindowDisAppearAnimate(CoordinateConverter.convert(provider.getDisabledStyle(marker)));
        manager.setInfoWindowAppearAnimate(CoordinateConverter.convert(provider.getDefaultStyle(marker)));
        manager.setInfoWindowMovingAnimate(CoordinateConverter.convert(provider.getHighlightStyle(marker)));
        final AnimationListener animationListener = provider.getAnimationListener(marker);
        // The selected style is set together with an optional callback that relays start and
        // finish to the provider's listener. If that listener is null, null is passed instead.
        manager.setInfoWindowAnimation(CoordinateConverter.convert(provider.getSelectedStyle(marker)), animationListener == null ? null :
                new BaseAnimator.AnimationCallback() {
                    @Override
                    public void onAnimationStart() {
                        animationListener.onAnimationStart();
                    }

                    @Override
                    public void onFinish() {
                        animationListener.onAnimationEnd();
                    }
                });
    }

}
