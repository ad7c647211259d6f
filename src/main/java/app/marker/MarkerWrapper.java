/*
 * Exposes an AnimatedOverlay as a PathOverlay. Setters push the value to the delegate first and
 * copy it into the cached MarkerExtras only after the delegate accepts it; a MarkerStateException
 * from the delegate goes to MapOverlayUtils.applyTo. Getters answer from the cached options, so
 * visibility, click state and z-index read as false or 0 until setOptions stores a MarkerExtras.
 * Identity comes from the delegate's id, which equals and hashCode use.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import app.map.overlay.AnimatedOverlay;
import app.map.overlay.MapOverlayUtils;
import app.map.overlay.OverlayOptions;
import app.map.overlay.PathOverlay;
import app.marker.exception.MarkerRuntimeException;
import app.marker.exception.MarkerStateException;

import java.util.List;

public final class MarkerWrapper implements PathOverlay {

	public AnimatedOverlay delegate;
	/**
	 * Null until setOptions succeeds.
	 */
	public MarkerExtras options;
	
	public MarkerWrapper(AnimatedOverlay delegate) {
		this.delegate = delegate;
	}

	@Override
	public int getZIndex() {
		return (null == options ? 0 : options.getZIndex());
	}

	@Override
	public Object getTag() {
		return delegate.getTag2();
	}

	@Override
	public String getId() {
		try {
			// Not routed to MapOverlayUtils.applyTo like the setters. The error is rethrown, so hashCode
			// and equals can throw too.
			return delegate.getId();
		} catch (MarkerStateException e) {
			throw new MarkerRuntimeException(e);
		}
	}
	
	@Override
	public MarkerExtras getOptions() {
		return options;
	}

	@Override
	public boolean isVisible() {
		return (null == options ? false : options.isVisible());
	}

	@Override
	public boolean isClickable() {
		return (null == options ? false : options.isClickable());
	}

	@Override
	public List<LatLng> getPoints() {
		return null;
	}

	@Override
	public void setVisible(boolean visible) {
		try {
			// Delegate first: if it throws, options keeps its old value, so the cache does not get
			// ahead of the delegate.
			delegate.setVisible(visible);
			if (null != options) {
				options.setVisible(visible);
			}
		} catch (MarkerStateException e) {
			MapOverlayUtils.applyTo(e);
		}
	}

	@Override
	public void setZIndex(int zIndex) {
		try {
			delegate.setZIndex(zIndex);
			if (null != options) {
				options.setZIndex(zIndex);
			}
		} catch (MarkerStateException e) {
			MapOverlayUtils.applyTo(e);
		}
	}

	@Override
	public void setOptions(OverlayOptions options) {
		// Null, or any OverlayOptions that is not a MarkerExtras, is ignored without notice and
		// the previous options stay.
		if (null == options) return;
		
		if (!(options instanceof MarkerExtras)) return;
		
		try {
			delegate.setExtras((MarkerExtras)options);
			// Cached only after the delegate accepted it, the same order the setters use.
			this.options = (MarkerExtras)options;
		} catch (MarkerStateException e) {
			MapOverlayUtils.applyTo(e);
		}
	}
	
	public void setDuration(long duration) {
		try {
			// Goes only to the delegate; options.duration is left unchanged, so
			// getOptions().getDuration() can report a different value.
			delegate.setDuration(duration);
		} catch (MarkerStateException e) {
			MapOverlayUtils.applyTo(e);
		}
	}
	
	@Override
	public int hashCode() {
		String id = getId();
		return (null == id ? 0 : id.hashCode());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MarkerWrapper)) return false;
		
		if (this == o) return true; // 引用相同
		
		String id = getId();
		// Two distinct wrappers with null ids are never equal; hashCode gives 0 for them.
		if (null == id) return false;
		
		MarkerWrapper marker = (MarkerWrapper)o;
		return id.equals(marker.getId());
	}
	
}
