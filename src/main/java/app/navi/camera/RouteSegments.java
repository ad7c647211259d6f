package app.navi.camera;

import app.navi.camera.model.route.RouteData;
import e.g.j.v.state.Cursor2;

import java.util.ArrayList;

/**
 * errCode starts at 0 and is separate from any state inherited from Cursor2.
 */
public class RouteSegments extends Cursor2 {
    public ArrayList<RouteData> routes;
    public int errCode = 0;
    public int ret;
    public int state;
}
