/*
 * Draws bitmaps for annotated points, singly or in batches, within a WaypointLabels context;
 * recycle releases it.
 */
package app.navi.camera;

import android.graphics.Bitmap;

public interface TileDrawer {
    Bitmap drawJob(AnnotatedPoint annotatedPoint);

    void setRenderContext(WaypointLabels waypointLabels);

    void drawBatch(AnnotatedPoint[] annotatedPoints);

    void recycle();
}
