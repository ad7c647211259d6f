/*
 * Option holder for a marker with a mode number and a duration, both 0 by default; each setter
 * returns this so calls can be chained.
 */
package app.marker;

import app.map.overlay.OverlayOptions;

public final class MarkerExtras extends OverlayOptions {
	
	public int mode = 0;
	public long duration = 0;
	
	public MarkerExtras() {
		mode = 0;
		duration = 0;
	}
	
	public MarkerExtras setDuration(long duration) {
		this.duration = duration;
		return this;
	}
	
	public MarkerExtras setMode(int mode) {
		this.mode = mode;
		return this;
	}
		
	public long getDuration() {
		return duration;
	}
	
	public int getMode() {
		return mode;
	}
	
}
