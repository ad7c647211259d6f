/*
 * Draws a route as two tagged polylines split at a match index. allPoints holds the source route,
 * and firstPoints and secondPoints hold what each line shows. splitAt builds both lists from
 * allPoints, creates the lines on its first success and reuses them afterwards; the constructor
 * and resetAt both go through it. The other update methods replace one or both point lists
 * straight from the caller and leave allPoints unchanged. dispose removes both lines from the
 * controller.
 */
package e.g.j.u.c.multiline;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.log.DLog;

import app.sdk.core.map.MapController;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SplitLine {
    /**
     * Copy of the route that splitAt reads; only the constructor and resetAt change it.
     */
    public List<LatLng> allPoints = new ArrayList<>();
    public List<LatLng> firstPoints = new ArrayList<>();
    public Polyline2 firstLine;
    /**
     * Controller used to add both lines with the tag and to remove them.
     */
    public MapController lineCache;
    /**
     * Supplies the initial points plus the color and width for both lines. Its points are copied,
     * so later changes to them are not picked up.
     */
    public PolylineOptions2 style;
    public String tag;
    public List<LatLng> secondPoints = new ArrayList<>();
    public Polyline2 secondLine;

    public SplitLine(MapController manager, PolylineOptions2 style, int index) {
        this(manager, null, style, index);
    }

    /**
     * Copies the style's points, if any, and splits at matchIndex. An index outside 0 to size
     * minus 2 leaves both lines uncreated.
     */
    public SplitLine(MapController controller, String tag, PolylineOptions2 style, int matchIndex) {
        this.lineCache = controller;
        this.tag = tag;
        this.style = style;
        if (style.getPoints() != null) {
            this.allPoints.addAll(style.getPoints());
        }
        splitAt(matchIndex);
    }

    /**
     * A fixed locale keeps the number format independent of the device's default locale.
     */
    private String format(String fmt, Object... args) {
        return String.format(Locale.CHINA, fmt, args);
    }

    // The first line runs up to the point after the match index, the second line starts there.
    private void splitAt(int driverMatchIndex) {
        // A point must follow the match index, so the index must lie in 0 to size minus 2.
        // Otherwise the lines and lists stay as they were.
        if (driverMatchIndex > this.allPoints.size() - 2 || driverMatchIndex < 0) {
            DLog.d("[SctxLine::init] driverMatchIndex:" + driverMatchIndex + " is illegal!");
            return;
        }
        this.firstPoints.clear();
        this.secondPoints.clear();
        for (int i = 0; i <= driverMatchIndex + 1; i++) {
            this.firstPoints.add(this.allPoints.get(i));
        }
        // The boundary point is copied into a new LatLng rather than shared with the first list.
        // With five points and index 1, first gets points 0 to 2, and second gets a copy of point
        // 2 followed by points 3 and 4.
        LatLng p = new LatLng(this.allPoints.get(driverMatchIndex + 1).latitude, this.allPoints.get(driverMatchIndex + 1).longitude);
        this.secondPoints.add(p);
        for (int i = driverMatchIndex + 2; i < this.allPoints.size(); i++) {
            this.secondPoints.add(this.allPoints.get(i));
        }
        // Lines are created once and then reused, so resetAt updates the same polylines.
        if (this.firstLine == null) {
            this.firstLine = this.lineCache.addLineWithTag(this.tag, new PolylineOptions2().color(this.style.getColor()).width(this.style.getWidth()).points(this.firstPoints));
        } else {
            this.firstLine.setPoints(this.firstPoints);
        }
        if (this.secondLine == null) {
            this.secondLine = this.lineCache.addLineWithTag(this.tag, new PolylineOptions2().color(this.style.getColor()).width(this.style.getWidth()).points(this.secondPoints));
        } else {
            this.secondLine.setPoints(this.secondPoints);
        }
        DLog.d("[SctxLine::after init] mFirstLine:" + describePoints(this.firstPoints) + "mSecondLine:" + describePoints(this.secondPoints));
    }

    /**
     * Formats each point as its index, then longitude and latitude, one per line. Null or empty
     * input gives an empty string.
     */
    private String describePoints(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < points.size(); i++) {
            buffer.append(format("(%d)[%f,%f]", Integer.valueOf(i), Double.valueOf(points.get(i).longitude), Double.valueOf(points.get(i).latitude)));
            if (i < points.size() - 1) {
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    /**
     * Returns a fresh list of firstPoints followed by secondPoints; after splitAt the boundary
     * point appears twice.
     */
    public List<LatLng> getAllPoints() {
        List<LatLng> all = new ArrayList<>();
        all.addAll(this.firstPoints);
        all.addAll(this.secondPoints);
        return all;
    }

    /**
     * Replaces firstPoints and redraws the first line only when the input is empty, firstPoints is
     * empty, or the two first points differ by equals. A matching first point leaves everything as
     * it was, and null is only logged.
     */
    public void eraseFirstLine(List<LatLng> firstLinePoints) {
        if (firstLinePoints == null) {
            DLog.d("[SctxLine::onErase] recvd firstLine is null");
        } else if (firstLinePoints.size() <= 0 || this.firstPoints.size() <= 0 || !firstLinePoints.get(0).equals(this.firstPoints.get(0))) {
            this.firstPoints.clear();
            this.firstPoints.addAll(firstLinePoints);
            if (this.firstLine != null) {
                this.firstLine.setPoints(this.firstPoints);
            } else {
                DLog.d("[SctxLine::onErase] mFirstLine is null");
            }
        }
    }

    /**
     * Re-splits a new remaining route at nextDriverMatchIndex, which must lie in 0 to size minus
     * 2. First gets points 0 to index plus 1, and second starts at index plus 1, sharing that
     * object instead of copying it. Both lines must already exist, and allPoints is left
     * unchanged.
     */
    @Deprecated
    public void onNextMatchIndex(List<LatLng> allRemainingPoints, int nextDriverMatchIndex) {
        if (this.firstLine == null || this.secondLine == null) {
            DLog.d("[SctxLine::onRecvNextDriverMatchIndex] mFirstLine or mSecondLine is empty!");
        } else if (allRemainingPoints == null || allRemainingPoints.size() < 1) {
            DLog.d("[SctxLine::onRecvNextDriverMatchIndex] allRemainingPoints is empty!");
        } else if (nextDriverMatchIndex > allRemainingPoints.size() - 2 || nextDriverMatchIndex < 0) {
            DLog.d("[SctxLine::onRecvNextDriverMatchIndex] nextDriverMatchIndex:" + nextDriverMatchIndex + " is illegal!");
        } else {
            this.firstPoints.clear();
            for (int i = 0; i <= nextDriverMatchIndex + 1; i++) {
                this.firstPoints.add(allRemainingPoints.get(i));
            }
            this.firstLine.setPoints(this.firstPoints);
            this.secondPoints.clear();
            for (int i = nextDriverMatchIndex + 1; i < allRemainingPoints.size(); i++) {
                this.secondPoints.add(allRemainingPoints.get(i));
            }
            this.secondLine.setPoints(this.secondPoints);
        }
    }

    /**
     * Copies each non-null list into its own buffer and pushes it to its line, handling each side
     * on its own. An empty list clears that line.
     */
    public void updateAllLines(List<LatLng> firstLinePoints, List<LatLng> secondLinePoints) {
        if (firstLinePoints == null) {
            DLog.d("[SctxLine::onUpdateAllLine] recvd firstLine is null");
        } else {
            this.firstPoints.clear();
            this.firstPoints.addAll(firstLinePoints);
            if (this.firstLine != null) {
                this.firstLine.setPoints(this.firstPoints);
                DLog.d("[SctxLine::onUpdateAllLine] firstLine:%s", describePoints(firstLinePoints));
            } else {
                DLog.d("[SctxLine::onUpdateAllLine] mFirstLine is null");
            }
        }
        if (secondLinePoints == null) {
            DLog.d("[SctxLine::onUpdateAllLine] recvd secondLine is null");
        } else {
            this.secondPoints.clear();
            this.secondPoints.addAll(secondLinePoints);
            if (this.secondLine != null) {
                this.secondLine.setPoints(this.secondPoints);
                DLog.d("[SctxLine::onUpdateAllLine] mSecondLine:%s", describePoints(secondLinePoints));
            } else {
                DLog.d("[SctxLine::onUpdateAllLine] mSecondLine is null");
            }
        }
    }

    /**
     * Removes both polylines from the controller; the fields and point lists are left as they are.
     */
    public void dispose() {
        this.lineCache.removeLine(this.firstLine);
        this.lineCache.removeLine(this.secondLine);
    }

    /**
     * Sets the first line's points directly without touching firstPoints. getAllPoints and the
     * comparison in eraseFirstLine still see the old list.
     */
    @Deprecated
    public void setFirstLinePoints(List<LatLng> firstLinePoints) {
        if (this.firstLine == null) {
            DLog.d("[SctxLine::onFirstLinePointsUpdated] mFirstLine is empty!");
        } else {
            this.firstLine.setPoints(firstLinePoints);
        }
    }

    /**
     * Replaces the route, treating null as empty, and re-splits it on the existing lines. An
     * invalid index, which includes any index for an empty route, leaves the lines and point lists
     * as they were.
     */
    public void resetAt(List<LatLng> newPoints, int matchIndex) {
        this.allPoints.clear();
        if (newPoints != null) {
            this.allPoints.addAll(newPoints);
        }
        splitAt(matchIndex);
    }
}
