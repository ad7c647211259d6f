/*
 * Callbacks for a picked-location query; SlidingScene hides its overlay on onFinished.
 */
package e.g.j.k.d.sliding;

import com.didi.common.map.model.LatLng;

import app.sliding.model.SlideRequest;

public interface SlidingListener {

    void onFinished();

    void onResult(int type, LatLng location, SlideRequest address);
}
