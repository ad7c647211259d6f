/*
 * Exposes a MarkerGroup through the OverlayGroup interface and identifies markers by the string id
 * of each CarMarker. Adding, membership checks, removal, style updates and per-marker enabled
 * calls are all forwarded by id, and styles are converted through CoordinateConverter first.
 * Z-index and visibility of the group as a whole are unsupported and throw MarkerStateException.
 * Otherwise, with a null target, queries return false or null and commands do nothing.
 */
package app.map.adapter;

import java.util.Iterator;
import java.util.List;

import app.map.adapter.util.CoordinateConverter;
import app.map.overlay.OverlayGroup;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerGroup;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.exception.MarkerStateException;

public class OverlayGroupAdapter implements OverlayGroup {
	/**
	 * Wrapped group. It may be null.
	 */
	public MarkerGroup target;

	public OverlayGroupAdapter(MarkerGroup target) {
		this.target = target;
	}

	@Override
	public void setItems(List<CarMarker> items) {
		if (target != null) {
			// When a target exists, items must not be null. Only the id of each CarMarker is
			// added, and no earlier ids are removed here.
			Iterator<CarMarker> iterator = items.iterator();
			while (iterator.hasNext()) {
				target.addMarkerById(iterator.next().getId());
			}
		}
	}

	@Override
	public void hideOverlay(String id) {
		if (target != null) {
			// Hiding works by looking up the marker by id, so an id the group does not hold is
			// ignored.
			Marker2 marker = target.findMarkerById(id);
			if (marker != null) {
				marker.setVisible(false);
			}
		}
	}

	@Override
	public boolean containsOverlay(CarMarker marker) {
		if (target != null) {
			// The marker must be non-null, because its id is read without a check.
			return target.containsMarkerById(marker.getId());
		}
		return false;
	}

	@Override
	public boolean containsOverlayId(String id) {
        if (target != null) {
            return target.containsMarkerById(id);
        }
		return false;
	}

	@Override
	public boolean removeOverlayById(String id) {
		if (target != null) {
			target.removeMarkerById(id);
		}
		return false;
	}

	@Override
	public void removeOverlay(CarMarker marker) {
		if (target != null) {
			target.removeMarkerById(marker.getId());
		}
	}

	@Override
	public boolean setStyle(String id, MarkerOptions3 options2) {
		if (target != null) {
			// The result is whatever the group reports for the update of that id.
			return target.updateMarkerOptionById(id, CoordinateConverter.convert(options2));
		}
		return false;
	}

	@Override
	public boolean setEnabled(String id, boolean enabled) {
		if (target != null) {
			return target.setBubblesHiddenById(id, enabled);
		}
		return false;
	}

    @Override
	public boolean setStyleFor(CarMarker marker, MarkerOptions3 options2) {
		if (target != null) {
			return target.updateMarkerOptionById(marker.getId(), CoordinateConverter.convert(options2));
		}
		return false;
	}

	@Override
	public boolean isOverlayShown(CarMarker marker) {
		if (target != null) {
			// Shown is decided by group membership alone, the same check that containsOverlay
			// makes.
			return target.containsMarkerById(marker.getId());
		}
		return false;
	}

	@Override
	public boolean setEnabled(CarMarker marker, boolean enabled) {
		if (target != null) {
			return target.setBubblesHiddenById(marker.getId(), enabled);
		}
		return false;
	}

	@Override
	public void setAllVisible(boolean visible) {
		if (target != null) {
			target.setInfoWindowHidden(visible);
		}
	}

    @Override
	public void setAllClickable(boolean clickable) {
		if (target != null) {
			target.setBubblesHidden(clickable);
		}
	}

	@Override
	public List<String> getKeys() {
		if (target != null) {
			// The keys are the marker ids as reported by the group.
			return target.getMarkerIds();
		}
		return null;
	}

	@Override
	public boolean isClickable() {
		return false;
	}

	@Override
	public String getId() {
		if (target != null) {
			return target.getGroupId();
		}
		return null;
	}

	/**
	 * These four group-level methods throw MarkerStateException even when target is null.
	 */
	@Override
	public void setZIndex(int zIndex) {
		throw new MarkerStateException();
	}

	@Override
	public int getZIndex() {
		throw new MarkerStateException();
	}

	@Override
	public boolean isVisible() {
		throw new MarkerStateException();
	}

	@Override
	public void setVisible(boolean visible) {
		throw new MarkerStateException();
	}

	@Override
	public void remove() {
		if (target != null) {
			// Removing the group means clearing its markers through the target.
			target.clearMarkers();
		}
	}

	@Override
	public Object getTag2() {
		return null;
	}
}
