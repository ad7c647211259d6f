/*
 * Heat-map overlay that stretches one source bitmap over a geographic bounding box and hands it to
 * the map as tiles. Building the bitmap records the box's pixel corners and the bitmap-to-pixel
 * scale. The constructor registers this object as the heat-tile callback and adds a layer only
 * when that bitmap was built. For each requested tile, onLoadHeatTile parses the tile header and
 * computes the tile's pixel square, and cropTile then cuts and scales the overlapping part of the
 * stored bitmap into a tile image; destroy removes the layer and the callback.
 */
package app.map.overlay2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.overlay.MapOverlayView;
import app.map.control.NaviMapController;
import app.map.gl.marker.BaseOverlay;
import app.map.overlay3.LatLngBounds2;
import app.map.overlay3.MarkerRequest;

import javax.microedition.khronos.opengles.GL10;

public class HeatTileLayer extends BaseOverlay implements MapJNICallback.HeatTileLoadCallback {
    public MapOverlayView mapView;
    /**
     * Stays -1 when the bitmap could not be built; onLoadHeatTile and destroy do nothing in that
     * state.
     */
    public int layerId = -1;
    public Bitmap tileBitmap;
    public HeatTileLayer2.TileHeader tileInfo;
    /**
     * Pixel corners of the bounds from geoToPixel, ordered so min is smaller on both axes;
     * cropTile reads them together with scale, as bitmap pixels per map pixel along x.
     */
    public DoublePoint minPoint = new DoublePoint();
    public DoublePoint maxPoint = new DoublePoint();
    public double scale;

    public HeatTileLayer(MapOverlayView mapView, MarkerRequest builder) {
        this.mapView = mapView;

        tileBitmap = buildTileBitmap(builder);
        if (tileBitmap != null) {
            tileInfo = new HeatTileLayer2.TileHeader();
            this.mapView.getMap().setHeatTileLoadCallback(this);
            layerId = this.mapView.getMap().addHeatTileLayer();
        }
    }

    /**
     * Rebuilds from the new bitmap and bounds and overwrites minPoint, maxPoint and scale; layerId
     * and the registration are left as they are, and on failure the old bitmap is kept.
     */
    public boolean updateTile(Bitmap bitmap, LatLngBounds2 bounds) {
        Bitmap result = buildTileBitmap(new MarkerRequest().setBounds(bounds).setBitmap(bitmap));
        if (result != null) {
            tileBitmap = result;
            return true;
        }
        return false;
    }

    private Bitmap buildTileBitmap(MarkerRequest builder) {
        // Any exception, including missing bounds or bitmap, is printed and yields null.
        try {
            DoublePoint dp1 = NaviMapController.geoToPixel(
                    new GeoPoint((int)(builder.getBounds().southWest.latitude * 1000000.0D),
                            (int)(builder.getBounds().southWest.longitude * 1000000.0D)), null);
            DoublePoint dp2 = NaviMapController.geoToPixel(
                    new GeoPoint((int)(builder.getBounds().northEast.latitude * 1000000.0D),
                            (int)(builder.getBounds().northEast.longitude * 1000000.0D)), null);
            // Taking min and max per axis makes the result independent of which corner maps higher
            // on screen.
            minPoint.x = Math.min(dp1.x, dp2.x);
            minPoint.y = Math.min(dp1.y, dp2.y);
            maxPoint.x = Math.max(dp1.x, dp2.x);
            maxPoint.y = Math.max(dp1.y, dp2.y);
            double distX = Math.abs(minPoint.x - maxPoint.x);
            double distY = Math.abs(maxPoint.y - minPoint.y);
            int width = builder.getBitmap().getWidth();
            int height = builder.getBitmap().getHeight();
            scale = (double)(float)((double)width / distX);

            double mapScale = distX / distY;

            Matrix matrix = new Matrix();
            // Only the height is rescaled, by width·distY/(distX·height), so the output's aspect
            // matches the bounds in pixels: width 200 and height 100 over a 400×400 pixel box give
            // scaleY 2 and a 200×200 bitmap.
            float scaleY = (float)((double)width / mapScale / (double)height);
            matrix.preScale(1.0F, scaleY);
            return Bitmap.createBitmap(builder.getBitmap(), 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * After scale is divided by this.scale, rectP is the tile square divided by that factor and
     * rectTile is the layer bounds times this.scale; their overlap picks the part of tileBitmap to
     * copy. Returns null when they do not overlap or when the clamped size is not positive.
     */
    private Bitmap cropTile(double scale, DoublePoint minPoint, DoublePoint maxPoint) {
        scale /= this.scale;
        RectF rectP = new RectF((float)(minPoint.x / scale), (float)(minPoint.y / scale), (float)(maxPoint.x / scale), (float)(maxPoint.y / scale));
        RectF rectTile = new RectF((float)((double)this.minPoint.x * this.scale), (float)((double)this.minPoint.y * this.scale), (float)((double)this.maxPoint.x * this.scale), (float)((double)this.maxPoint.y * this.scale));
        RectF rect = new RectF(rectP.left, rectP.top, rectP.right, rectP.bottom);
        if (!rect.intersect(rectTile)) {
            return null;
        } else {
            int h = Math.round(rect.bottom - rect.top);
            int w = Math.round(rect.right - rect.left);
            // th and tw are how far the crop reaches into the bitmap from its source offsets; when
            // that exceeds the bitmap size, h or w is cut so createBitmap stays inside tileBitmap.
            int th = (int)(rectTile.bottom - rect.bottom + rect.bottom - rect.top);
            int tw = (int)(rect.left - rectTile.left + rect.right - rect.left);
            if (th > this.tileBitmap.getHeight()) {
                h = (int)(this.tileBitmap.getHeight() - (rectTile.bottom - rect.bottom));
            }

            if (tw > this.tileBitmap.getWidth()) {
                w = (int)(this.tileBitmap.getWidth() - (rect.left - rectTile.left));
            }

            if (w > 0 && h > 0) {
                // The overlap size is converted back by scale into output tile pixels, and the
                // matrix resizes the w×h crop to that size.
                double tw2 = (double)(rect.right - rect.left) * scale;
                double th2 = (double)(rect.bottom - rect.top) * scale;
                // sizes close to one tile are snapped to 257
                boolean unscale = false;
                boolean unscaleY = false;
                if (tw2 >= 250.0D && tw2 <= 262.0D) {
                    unscale = true;
                    tw2 = 257.0D;
                }

                if (th2 >= 250.0D && th2 <= 262.0D) {
                    unscaleY = true;
                    th2 = 257.0D;
                }

                Matrix matrix = new Matrix();
                matrix.preScale((float)(tw2 / (double)w), (float)(th2 / (double)h));
                // Row 0 of tileBitmap corresponds to rectTile.bottom, so the y offset is measured
                // down from that edge.
                Bitmap bitmap = Bitmap.createBitmap(this.tileBitmap, (int)(rect.left - rectTile.left), (int)(rectTile.bottom - rect.bottom), w, h, matrix, false);
                // When both sides were snapped, the crop already fills the tile and is returned as
                // it is; otherwise it is drawn at its offset onto a transparent 256×256 ARGB tile.
                if (unscale && unscaleY) {
                    return bitmap;
                } else {
                    Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                    Canvas canvasTile = new Canvas(tile);
                    float canvasRectLeft = (float)((double)(rect.left - rectP.left) * scale);
                    // Vertical positions are measured from rectP.bottom to match the flipped rows;
                    // negative edges are clamped to 0, and far edges within 4 of 256 are snapped
                    // to 256.
                    float canvasRectBottom = (float)((double)(rectP.bottom - rect.bottom) * scale);
                    float canvasRectRight = (float)((double)(rect.right - rectP.left) * scale);
                    float canvasRectTop = (float)((double)(rectP.bottom - rect.top) * scale);
                    if (canvasRectLeft < 0.0F) {
                        canvasRectLeft = 0.0F;
                    }

                    if (canvasRectBottom < 0.0F) {
                        canvasRectBottom = 0.0F;
                    }

                    if (canvasRectRight < 260.0F && canvasRectRight > 252.0F) {
                        canvasRectRight = 256.0F;
                    }

                    if (canvasRectTop < 260.0F && canvasRectTop > 252.0F) {
                        canvasRectTop = 256.0F;
                    }

                    Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    RectF rectTile2 = new RectF(canvasRectLeft, canvasRectBottom, canvasRectRight, canvasRectTop);
                    canvasTile.drawBitmap(bitmap, rectSrc, rectTile2, null);
                    canvasTile.save(31);
                    return tile;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Nothing is drawn through GL here; tile images reach the map only through onLoadHeatTile.
     */
    @Override
    public void draw(GL10 gl) {
    }

    @Override
    public boolean hitTest(float x, float y) {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void reset() {
    }

    /**
     * Unregisters only when a layer was added, and layerId keeps its value afterwards.
     */
    @Override
    public void destroy() {
        if (this.layerId != -1) {
            this.mapView.getMap().removeHeatTileLayer(this.layerId);
            this.mapView.getMap().setHeatTileLoadCallback((MapJNICallback.HeatTileLoadCallback) null);
        }

    }

    @Override
    public Bitmap onLoadHeatTile(byte[] heatTileDataStream) {
        if (this.layerId != -1) {
            this.tileInfo.parse(heatTileDataStream);

            // flip the tile row
            int tempy = (int)(double)((1 << this.tileInfo.zoom) * 256) / 256 - this.tileInfo.tileY - 1;
            // Example at zoom 2: the grid is 4 tiles high, so tileY 1 becomes row 2 and the square
            // spans y 512 to 768.
            DoublePoint minPoint = new DoublePoint(this.tileInfo.tileX * 256, tempy * 256);
            DoublePoint maxPoint = new DoublePoint((this.tileInfo.tileX + 1) * 256, (tempy + 1) * 256);
            // The factor passed is 4 at zoom 22 and halves with each level below it.
            return this.cropTile(4.0D / Math.pow(2.0D, 22 - this.tileInfo.zoom), minPoint, maxPoint);
        } else {
            return null;
        }
    }

    public int getLayerId() {
        return this.layerId;
    }
}
