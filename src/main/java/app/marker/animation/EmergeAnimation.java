/*
 * Animation tagged EMERGE that stores a target position, which may be null; duration and
 * interpolator are inherited.
 */
package app.marker.animation;

import com.didi.common.map.model.LatLng;

public class EmergeAnimation extends Animation2 {

	public LatLng position = null;

	public EmergeAnimation(LatLng pos) {
		this.type = AnimationType.EMERGE;
		this.position = pos;
	}

	public LatLng getPosition() {
		return this.position;
	}



}
