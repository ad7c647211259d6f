/*
 * Pairs a request cursor with an integer type, a slot for the traffic data result, and a tag that
 * starts empty rather than null.
 */
package app.navi.camera;

import navi.route.data.TrafficData;

import e.g.j.v.state.Cursor2;

public class PendingRequest {
    public int type;
    public Cursor2 request;
    public TrafficData result;
    public String tag = "";

    public PendingRequest(int type, Cursor2 request) {
        this.type = type;
        this.request = request;
    }
}
