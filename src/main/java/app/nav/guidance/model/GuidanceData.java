/*
 * Bundle of guidance output: a type, lists of points, cameras, names and extras, and an int flags;
 * the constructor makes every list empty and non-null, with flags zero.
 */
package app.nav.guidance.model;

import java.util.ArrayList;

public class GuidanceData {

    public int type;

    public ArrayList<Object> points;

    public ArrayList<CameraInfo> cameras;

    public ArrayList<String> names;

    public ArrayList<Object> extras;

    public int flags;

    public GuidanceData() {
        points = new ArrayList<Object>();
        cameras = new ArrayList<CameraInfo>();
        names = new ArrayList<String>();
        extras = new ArrayList<Object>();
        flags = 0;
    }

}
