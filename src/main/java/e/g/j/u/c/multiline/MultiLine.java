/*
 * Draws one route as up to three map polylines over a shared point list: a passed part, a
 * single-point head and a grey remaining part. updateIndex removes the current lines through
 * release and redraws them from points and the three option objects, so updatePoints must have set
 * points first. The other update methods only reshape lines that already exist. applyStyle and
 * setVisible write the option objects that updateIndex reads when it redraws, and setVisible also
 * changes the live lines.
 */
package e.g.j.u.c.multiline;

import android.graphics.Color;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.log.DLog;

import app.sdk.core.map.MapController;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.map.overlay.OverlayOptions;

import java.util.List;

public class MultiLine {
    public static final String TAG = "MultiLine";
    public MapController manager;
    /**
     * Held by reference from updatePoints, and the drawn lines get subList views of it.
     */
    public List<LatLng> points;
    public PolylineOptions2 passedStyle;
    public PolylineOptions2 headStyle;
    public PolylineOptions2 remainingStyle;
    public Polyline2 passedLine;
    public Polyline2 headLine;
    public Polyline2 remainingLine;
    /**
     * Last index given to updateIndex; a negative value means no remaining line was drawn.
     */
    public int firstIndex;
    /**
     * Starts false, so lines drawn before applyStyle or setVisible(true) are hidden.
     */
    public boolean visible;

    public MultiLine(MapController manager) {
        this.manager = manager;
        this.passedStyle = new PolylineOptions2().color(Color.rgb(23, 131, 242)).width(30.0d);
        this.passedStyle.clickable(false);
        this.passedStyle.visible(true);
        this.headStyle = new PolylineOptions2().color(Color.rgb(23, 131, 242)).width(30.0d);
        this.headStyle.clickable(false);
        this.headStyle.visible(true);
        this.remainingStyle = new PolylineOptions2().color(Color.rgb(23, 131, 242)).width(30.0d);
        this.remainingStyle.clickable(false);
        this.remainingStyle.visible(true);
    }

    /**
     * Splits points at index. With five points and index 2, remaining gets points 2 to 4, passed
     * gets 0 to 2 so the two share point 2, and head gets point 0 alone. Nothing happens without a
     * manager.
     */
    public void updateIndex(int index) {
        DLog.d(TAG, "firstIndex:" + index);
        if (this.manager != null) {
            // Removes the previous lines first, so repeated calls do not stack polylines on the
            // map.
            release();
            this.firstIndex = index;
            int i = this.firstIndex;
            if (i >= 0) {
                // The remaining part is drawn grey, one level below the passed part.
                this.remainingStyle.points(this.points.subList(i, this.points.size()));
                // This grey replaces any color that applyStyle set on this options object, on
                // every call.
                this.remainingStyle.color(Color.rgb(162, 174, 187));
                this.remainingStyle.visible(this.visible);
                this.remainingStyle.zIndex(this.passedStyle.getZIndex() - 1);
                this.remainingLine = this.manager.addLine(this.remainingStyle);
                this.passedStyle.points(this.points.subList(0, this.firstIndex + 1));
                this.passedStyle.visible(this.visible);
                this.passedLine = this.manager.addLine(this.passedStyle);
                this.headStyle.points(this.points.subList(0, 1));
                this.headStyle.visible(this.visible);
                this.headLine = this.manager.addLine(this.headStyle);
                return;
            }
            // A negative index draws all points as passed, puts the head on the last point and
            // leaves no remaining line.
            this.passedStyle.points(this.points);
            this.passedStyle.visible(this.visible);
            this.passedLine = this.manager.addLine(this.passedStyle);
            PolylineOptions2 head = this.headStyle;
            List<LatLng> list = this.points;
            head.points(list.subList(list.size() - 1, this.points.size()));
            this.headStyle.visible(this.visible);
            this.headLine = this.manager.addLine(this.headStyle);
            this.remainingLine = null;
        }
    }

    /**
     * Copies color, visibility and width onto all three options and stores the visibility. Lines
     * already on the map keep their look until the next updateIndex, and a null argument is
     * ignored.
     */
    public void applyStyle(PolylineOptions2 opt) {
        if (opt != null) {
            PolylineOptions2 passed = this.passedStyle;
            if (passed != null) {
                passed.color(opt.getColor());
                this.passedStyle.visible(opt.isVisible());
                this.passedStyle.width(opt.getWidth());
            }
            PolylineOptions2 head = this.headStyle;
            if (head != null) {
                head.color(opt.getColor());
                this.headStyle.visible(opt.isVisible());
                this.headStyle.width(opt.getWidth());
            }
            PolylineOptions2 remaining = this.remainingStyle;
            if (remaining != null) {
                remaining.color(opt.getColor());
                this.remainingStyle.visible(opt.isVisible());
                this.remainingStyle.width(opt.getWidth());
            }
            this.visible = opt.isVisible();
        }
    }

    /**
     * Stores a non-empty list and reshapes the passed and head lines if both are drawn; otherwise
     * it only stores the list. The remaining line keeps its old points.
     */
    public void updatePoints(List<LatLng> latLngs) {
        if (latLngs != null && latLngs.size() != 0) {
            this.points = latLngs;
            Polyline2 passed = this.passedLine;
            if (passed != null && this.headLine != null) {
                if (this.remainingLine != null) {
                    List<LatLng> rp = this.remainingLine.getPoints();
                    // A remaining line with no points, or with more points than the new list,
                    // leaves passed holding only the first point.
                    if (rp == null || rp.size() > latLngs.size()) {
                        this.passedLine.setPoints(latLngs.subList(0, 1));
                    } else {
                        // Keeps passed overlapping the remaining line by one point. With 10 new
                        // points and 4 remaining points, passed gets points 0 to 6.
                        this.passedLine.setPoints(latLngs.subList(0, latLngs.size() - rp.size() + 1));
                    }
                } else {
                    passed.setPoints(latLngs);
                }
                // The head always moves to the new first point.
                this.headLine.setPoints(this.points.subList(0, 1));
            }
        }
    }

    /**
     * Sets head and passed points independently. A null or empty list, or a line that is not
     * drawn, leaves that line as it was, and the remaining line is never touched.
     */
    public void updateAllLines(List<LatLng> headPoints, List<LatLng> passedPoints) {
        if (headPoints == null || headPoints.size() <= 0) {
            DLog.d(TAG, "updateFirstLineAll first is null or empty");
        } else {
            Polyline2 head = this.headLine;
            if (head != null) {
                head.setPoints(headPoints);
            }
        }
        if (passedPoints == null || passedPoints.size() <= 0) {
            DLog.d(TAG, "updateFirstLineAll second is null or empty");
        } else {
            Polyline2 passed = this.passedLine;
            if (passed != null) {
                passed.setPoints(passedPoints);
            }
        }
    }

    /**
     * Updates the stored flag and the three options for the next redraw, then changes any live
     * line at once.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        OverlayOptions passedOptions = this.passedStyle;
        if (passedOptions != null) {
            passedOptions.setVisible(visible);
        }
        OverlayOptions headOptions = this.headStyle;
        if (headOptions != null) {
            headOptions.setVisible(visible);
        }
        OverlayOptions remainingOptions = this.remainingStyle;
        if (remainingOptions != null) {
            remainingOptions.setVisible(visible);
        }
        Polyline2 passed = this.passedLine;
        if (passed != null) {
            passed.setVisible(visible);
        }
        Polyline2 head = this.headLine;
        if (head != null) {
            head.setVisible(visible);
        }
        Polyline2 remaining = this.remainingLine;
        if (remaining != null) {
            remaining.setVisible(visible);
        }
    }

    public boolean hasPassedLine() {
        return this.passedLine != null;
    }

    /**
     * Null or empty lists and a missing head line are ignored.
     */
    public void updateHeadLine(List<LatLng> hPts) {
        if (hPts != null && hPts.size() != 0) {
            Polyline2 head = this.headLine;
            if (head != null) {
                head.setPoints(hPts);
            }
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    // Shrinks the passed and head lines to their first point.
    public void refreshHeadLine() {
        Polyline2 passed = this.passedLine;
        if (passed != null) {
            List<LatLng> passedPoints = passed.getPoints();
            // Null or empty point lists are left as they are, and the remaining line is not
            // touched.
            if (passedPoints != null && passedPoints.size() > 0) {
                this.passedLine.setPoints(passedPoints.subList(0, 1));
            }
        }
        Polyline2 head = this.headLine;
        if (head != null) {
            List<LatLng> headPoints = head.getPoints();
            if (headPoints != null && headPoints.size() > 0) {
                this.headLine.setPoints(headPoints.subList(0, 1));
            }
        }
    }

    /**
     * Removes each drawn line from the manager and clears its field. Points and options are kept
     * so updateIndex can redraw; without a manager nothing is removed.
     */
    public void release() {
        MapController manager = this.manager;
        if (manager == null) {
            return;
        }
        Polyline2 passed = this.passedLine;
        if (passed != null) {
            manager.removeLine(passed);
            this.passedLine = null;
        }
        Polyline2 head = this.headLine;
        if (head != null) {
            this.manager.removeLine(head);
            this.headLine = null;
        }
        Polyline2 remaining = this.remainingLine;
        if (remaining != null) {
            this.manager.removeLine(remaining);
            this.remainingLine = null;
        }
    }
}
