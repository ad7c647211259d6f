/*
 * Renders the background and arrow pictures of an enlarged map through a WebpPreloader created on
 * first use. ready starts false and is set only by setContext, from the context's availability.
 * Until then drawing does nothing and renderPair returns false. renderPair first submits both jobs
 * as a batch, then draws each one.
 */
package app.navi.camera;

import android.graphics.Bitmap;

import app.navi.camera.model.route.RouteData;
import app.nav.guidance.model.EnlargeMap;

public class TileRenderer {
    public boolean ready;
    public TileDrawer drawer;
    public WaypointLabels context;

    public TileRenderer(WaypointLabels context) {
        this.context = context;
    }

    /**
     * Creates the drawer once and reapplies the current context on every call, so a context set
     * later reaches the existing drawer.
     */
    private TileDrawer ensureDrawer(RouteData routeData) {
        if (this.drawer == null) {
            this.drawer = new WebpPreloader(this.context);
        }
        this.drawer.setRenderContext(this.context);
        return this.drawer;
    }

    /**
     * Recycles only while ready; if the current context is unavailable, the drawer is kept.
     */
    public void release() {
        if (this.ready && this.drawer != null) {
            this.drawer.recycle();
            this.drawer = null;
        }
    }

    public void setContext(WaypointLabels context) {
        this.context = context;
        this.ready = this.context.isAvailable();
    }

    public void drawJobs(RouteData routeData, AnnotatedPoint[] jobs) {
        if (routeData != null && this.ready && jobs != null) {
            ensureDrawer(routeData).drawBatch(jobs);
        }
    }

    public boolean renderPair(RouteData routeData, EnlargeMap enlargeMap, Bitmap[] outs) {
        boolean allRendered = false;
        if (enlargeMap != null && this.ready) {
            AnnotatedPoint p1 = new AnnotatedPoint();
            p1.point = enlargeMap.point;
            p1.title = enlargeMap.arrowPicUrl;
            AnnotatedPoint p0 = new AnnotatedPoint();
            p0.point = enlargeMap.point;
            p0.title = enlargeMap.bkPicUrl;
            // Index 0 is the background and index 1 the arrow, and outs must have room for both.
            AnnotatedPoint[] jobs = new AnnotatedPoint[2];
            jobs[1] = p1;
            jobs[0] = p0;
            drawJobs(routeData, jobs);
            outs[1] = ensureDrawer(routeData).drawJob(p1);
            outs[0] = ensureDrawer(routeData).drawJob(p0);
            // Normally both are required; e.g. a background with a null arrow gives false unless
            // the background URL names a dynamic picture.
            allRendered = outs[0] != null && outs[1] != null;
            // A dynamic enlarged picture only needs its background image
            return p0.title.contains("DynamicEnLargePic") && outs[0] != null ? true : allRendered;
        }
        return false;
    }
}
