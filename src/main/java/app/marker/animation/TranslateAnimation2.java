/*
 * Move animation tagged TRANSLATE that stores only the destination; the starting point is not held
 * here.
 */
package app.marker.animation;

import com.didi.common.map.model.LatLng;

public class TranslateAnimation2 extends Animation2 {

	public LatLng destination; //最终的目的地坐标

	public TranslateAnimation2(LatLng dest) {
		super();
		this.type = AnimationType.TRANSLATE;
		destination = dest;
	}

	public LatLng getDestination() {
		return destination;
	}

}
