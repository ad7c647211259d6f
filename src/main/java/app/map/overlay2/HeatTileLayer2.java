/*
 * Renders heat-map tiles as bitmaps when the native map engine requests them through the heat-tile
 * callback. The constructor reads the options and builds the projection, point clusterer,
 * single-thread loader and fade matrix. It then registers with the map, adds the native overlay
 * and queues the first data load. Each TileLoadTask clears old tiles and cache, indexes the new
 * points and asks the overlay to refresh. onLoadHeatTile decodes the tile header and bounds, then
 * renderTile paints the nearby clustered points with the fade matrix and color mapper.
 */
package app.map.overlay2;

import android.graphics.Bitmap;

import map.camera.MapRenderListener;
import map.camera.MapStateListener;
import app.map.gl.marker.BaseOverlay;
import app.map.overlay3.HeatMapOptions;
import app.map.overlay3.HeatPoint;
import app.map.overlay3.WeightedLatLng;
import map.gesture.ByteCodec;

import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.overlay.MapOverlayView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/**
 * <p><b>Description:</b> heat map layer rendering heat tiles on request of the native engine<br>
 */
public class HeatTileLayer2 extends BaseOverlay
        implements OnMapScaleChangedListener,MapStateListener,MapRenderListener,MapJNICallback.HeatTileLoadCallback{

    public MapOverlayView mapView = null;

    /** base map project */
    public MapProjection projection;
    /** heat points cluster index */
    public Clusterer pointIndex;
    /** heat diffuse radius */
    public int heatRadius;
    /** thread pool executor loading heat data */
    public ThreadPoolExecutor executor ;

    /** keep alive duration units and idle thread will die */
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /** tile size in pixels */
    private static final int POKE_SIZE = 256;
    /** the scale factor */
    public static int scaleDivisor = 1;
    /** colors rows weights for fade out */
    public float[] fadeMatrix;
    /** tiles to recycle */
    public ArrayList<TileOverlay2> activeTiles = new ArrayList<TileOverlay2>();
    /** stale tile */
    public ArrayList<TileOverlay2> staleTiles = new ArrayList<TileOverlay2>();
    /** and a work queue */
    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    /**
     * Id returned by addHeatTileOverlay in the constructor. It stays -1 until then, and it is used
     * to refresh and remove the native overlay.
     */
    public int overlayId2=-1;

    /** data changed callback */
    public HeatMapOptions.ChangeListener repaintCallback;
    /** color mapper */
    public HeatMapOptions.ColorMapper colorMapper;
    /** custom pixel renderer */
    public HeatMapOptions.DataProvider renderer;

    public TileCacheCleaner cacheCleaner;

    /**
     * One header object is reused for every tile request, so each onLoadHeatTile call overwrites
     * its fields.
     */
    public TileHeader tileHeader ;

    @Override public boolean hitTest(float x, float y) {
        return false;
    }

    @Override
    public void release(){
    }

    @Override public void draw(GL10 gl) {
        // heat tile not draw
    }

    @Override
    public void onZoomChanged(double zoom) {
        if(zoom>1||zoom<-1)
            release();
    }

    @Override
    public void onMapIdle() {
        release();
    }

    @Override public boolean isVisible() {
        return false;
    }

    /**
     * Clearing workQueue drops loads that have not started before the loader is shut down. Then
     * the tiles and file cache are released. mapView must already be set by the constructor.
     */
    @Override public synchronized void reset() {
        mapView.getMap().removeMapStateListener((MapStateListener)this);
        mapView.getMap().removeMapRenderListener((MapRenderListener)this);
        mapView.getMap().removeOnMapScaleChangedListener((OnMapScaleChangedListener)this);
        if (workQueue != null) {
            workQueue.clear();
        }
        if (executor != null) {
            executor.shutdownNow();
        }

        recycleTiles(activeTiles);
        recycleTiles(staleTiles);
        cacheCleaner.clearCache();
        System.gc();
    }

    @Override public synchronized void destroy() {
        // Detaches from the native engine first, removing the overlay and the tile callback, and
        // then runs reset for the Java-side teardown.
        mapView.getMap().removeHeatTileOverlay(overlayId2);
        mapView.getMap().setHeatTileLoadCallback((MapJNICallback.HeatTileLoadCallback)null);
        tileHeader=null;
        reset();
    }

    /** query as map projection */
    public MapProjection getProjection() {
        return projection;
    }

    /** do recycle */
    private void recycleTiles(ArrayList<TileOverlay2> tiles) {
        // Lists are emptied after release, so a later call does not release the same tiles again.
        if (tiles == null)
            return;
        for (TileOverlay2 tile : tiles) {
            tile.release();
        }
        tiles.clear();
    }

    /**
     * Must run before any load, because loadTiles, onLoadHeatTile and renderTile use the executor,
     * projection and point index it creates.
     */
    private void bindMap(MapOverlayView mapView){
        this.mapView=mapView;
        projection = new MapProjection(mapView);
        pointIndex = new PointClusterer(this);
        // One thread and an unbounded queue, so loads run one at a time in submission order.
        executor =new ThreadPoolExecutor(1, 1,30, keepAliveUnit,workQueue);

        if (renderer != null) {
            fadeMatrix = renderer.getRowWeights(heatRadius);
            // A custom matrix is kept only if it holds at least (2r)² weights, which is the range
            // renderHeatPixels indexes. With r = 20 it needs 1600 entries.
            if (fadeMatrix == null || fadeMatrix.length < heatRadius * 4 * heatRadius) {
                System.err.println("Invalid fade out matrix, fail to default.");
                fadeMatrix = createFadeMatrix();
            }
        } else {
            fadeMatrix = createFadeMatrix();
        }
        mapView.getMap().addMapStateListener((MapStateListener)this);
        mapView.getMap().addOnMapScaleChangedListener((OnMapScaleChangedListener) this);
        mapView.getMap().addMapRenderListener((MapRenderListener)this);
    }

    /**
     * <p> Description: a tile header object</p>
     */
    public static class TileHeader{
        /**
         * Filled from the first 12 bytes of each native request: tile column, tile row and zoom,
         * in that order.
         */
        public int tileX,tileY,zoom;
        public byte[] buffer=new byte[4];

        /**
         * data must hold at least 12 bytes, or arraycopy throws. All three fields pass through the
         * one shared buffer, so calls must not overlap.
         */
        public void parse(byte[] data){

            Arrays.fill(buffer,(byte)0);
            System.arraycopy(data,0,buffer,0,4);
            tileX= ByteCodec.bytesToInt(buffer);

            System.arraycopy(data,4,buffer,0,4);
            tileY= ByteCodec.bytesToInt(buffer);

            System.arraycopy(data,8,buffer,0,4);
            zoom= ByteCodec.bytesToInt(buffer);

        }
    }

    /** reloads the heat data and refreshes the native overlay */
    public class TileLoadTask implements Runnable{

        public List<WeightedLatLng> tiles ;

        public TileLoadTask(List<WeightedLatLng> tiles){
            this.tiles=tiles;
        }
        @Override public void run() {
            // This is the same lock that reset and destroy hold, so a reload never interleaves
            // with teardown. The isShutdown check skips a task that only gets the lock after
            // reset.
            synchronized (HeatTileLayer2.this) {
                if (executor.isShutdown()) {
                    return;
                }
                // The old cache and tiles go first, the new points are indexed, listeners are
                // told, and then the native overlay re-requests its tiles.
                getCacheCleaner(HeatTileLayer2.this).clearCache();
                recycleTilesFor(HeatTileLayer2.this, HeatTileLayer2.this.activeTiles);
                recycleTilesFor(HeatTileLayer2.this, HeatTileLayer2.this.staleTiles);
                getPointIndex(HeatTileLayer2.this).loadPoints(tiles);
                if (getRepaintCallback(HeatTileLayer2.this) != null) {
                    getRepaintCallback(HeatTileLayer2.this).onChanged();
                }
                getMapView(HeatTileLayer2.this).getMap().refreshHeatTileOverlay(getOverlayId(HeatTileLayer2.this));
            }
        }
    }

    /** receive as tile from native engine */
    @Override
    public Bitmap onLoadHeatTile(byte[] data) {
        // Refreshing the camera first makes its height current before the row index is flipped.
        tileHeader.parse(data);
        projection.getCamera().refresh();
        // The row is flipped within the whole 256-pixel rows of the camera height. With height
        // 1024 and tileY 0, y becomes 3.
        int y= (projection.getCamera().getHeight()/POKE_SIZE)-tileHeader.tileY-1;
        TileOverlay2 tileOverlay=new TileOverlay2(tileHeader.tileX,y,tileHeader.zoom);
        // Two opposite corners are built from the tile's getZoom and getX values in 256-pixel
        // units and divided by the current scale. The first becomes position2 and the second the
        // anchor that renderTile reads.
        DoublePoint lt = new DoublePoint(tileOverlay.getZoom() * POKE_SIZE, (tileOverlay.getX() + 1) * POKE_SIZE);
        DoublePoint rb = projection.toMapScale(lt);
        lt = new DoublePoint((tileOverlay.getZoom() + 1) * POKE_SIZE, tileOverlay.getX() * POKE_SIZE);
        lt = projection.toMapScale(lt);
        tileOverlay.setPosition2(rb);
        tileOverlay.setAnchor(lt);
        return renderTile(tileOverlay);
    }

    /**
     * <p>Description: load heat data asynchronously</p>
     */
    public void loadTiles(List<WeightedLatLng> tiles){
        // Returns at once. If the executor rejects the task, for example after reset shut it down,
        // the exception is swallowed and no load happens.
        try {
            executor.execute(new TileLoadTask(tiles));
        } catch (Exception e) {
        }
    }

    /** heat tile layer initialization */
    public HeatTileLayer2(MapOverlayView view, HeatMapOptions options) {
         // Options are read before bindMap, because it builds the fade matrix from renderer and
         // heatRadius.
         this.renderer=options.getDataProvider();
         this.repaintCallback=options.getChangeListener();
         this.heatRadius=options.getRadius();
         this.colorMapper=options.getColorMapper();
         if(colorMapper==null){
             colorMapper=new HeatColorMapper();
         }
        cacheCleaner=new TileCacheCleaner(view.getContext());
        bindMap(view);
        tileHeader=new TileHeader();
        view.getMap().setHeatTileLoadCallback((MapJNICallback.HeatTileLoadCallback)this);
        overlayId2=view.getMap().addHeatTileOverlay();
        // Runs last, after the cache cleaner and overlay id exist, since the load task clears that
        // cache and refreshes that overlay.
        loadTiles(options.getData());
    }

    /**
     * <p>Description: rendering tile on map view</p>
     * @param tile:the target tile overlap
     */
    private Bitmap renderTile(TileOverlay2 tile) {
        // Bitmap size is the tile size divided by scaleDivisor. With the default divisor of 1 it
        // is 256 by 256, matching the pixel arrays below.
        int w = POKE_SIZE / scaleDivisor,
                h = POKE_SIZE /scaleDivisor;

        DoublePoint position = tile.getPosition();
        DoublePoint d = tile.getAnchor();
        // Converts the heat radius into query padding. With tile.getY() 18 the scale is 1/16, so
        // radius 20 pads each side by 320 units.
        double scale = (1 / Math.pow(2, 22 - (tile.getY())));

        // The widened box also picks up points up to one radius outside the tile, whose spread is
        // drawn into it.
        DoublePoint position2 = new DoublePoint(position.x -(heatRadius / scale), position.y+(heatRadius / scale));
        DoublePoint anchor2 = new DoublePoint(d.x+(heatRadius / scale), d.y-(heatRadius / scale));
        List<WeightedPoint> ps=getPointIndex(this).cluster(position2, anchor2, scale);
        List<HeatPoint> rs=new ArrayList<>();
        for(WeightedPoint p :ps){
            DoublePoint p2=p.getPosition();
            double m=p.getWeight();
            // Each point becomes an offset from the tile position with y flipped, scaled by
            // scaleForZoom of tile.getY(). The result is the tile-pixel coordinates that
            // renderHeatPixels clips against.
            double x=p2.x-position.x;
            double y=position.y-p2.y;
            double camScale = projection.scaleForZoom(tile.getY());
            rs.add(new HeatPoint(x*camScale,y*camScale,m));
        }
        int[] pixels ;

        if (renderer != null) {
            pixels= renderer.buildPixels(rs, fadeMatrix, heatRadius, POKE_SIZE, colorMapper);
            // A custom result is used only if it has exactly 256×256 entries. Anything else falls
            // back to the default painter.
            if (pixels == null || pixels.length != POKE_SIZE * POKE_SIZE) {
               pixels=renderHeatPixels(rs, fadeMatrix, heatRadius, POKE_SIZE, colorMapper);
            }
        } else {
            pixels=renderHeatPixels(rs, fadeMatrix, heatRadius, POKE_SIZE, colorMapper);
        }

        // An exception or OutOfMemoryError from bitmap creation is logged and null is returned,
        // and the tile gets no bitmap.
        try {
            Bitmap bitmap=Bitmap.createBitmap(pixels,w,h, Bitmap.Config.ARGB_8888);
            tile.setBitmap(bitmap);
            return bitmap;
        } catch (Exception exception) {
            exception.printStackTrace();
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }
        return  null;
    }

    /**
     * Each point with positive weight adds weight times the fade matrix over a 2r by 2r square
     * into a float buffer, clipped to the tile. Cells with a positive total are then colored by
     * the mapper. All other cells stay 0, a fully transparent pixel. Null or empty input gives an
     * all-transparent tile.
     */
    private int[] renderHeatPixels(List<HeatPoint> rs, float[] fadeMatrix, float radius, int pokeSize, HeatMapOptions.ColorMapper colorMapper) {
        float alphas[] = new float[pokeSize * pokeSize];
        int[] pixels= new int[pokeSize * pokeSize];
        if (rs != null && !rs.isEmpty()) {
            for (HeatPoint p : rs) {
                double weight = p.getWeight();
                double px = p.getX();
                double py = p.getY();
                if (weight > 0) {
                    for (int i = 0; i < 2 * radius; i++) {
                        for (int k = 0; k < 2 * radius; k++) {
                            // Example: with radius 20 and a point at x = 5.7, i runs 0 to 39, so x
                            // covers -14 to 24. The negative columns fail the bounds test.
                            int x = (int) (px - radius + i);
                            int y = (int) (py - radius + k);
                            if (x >= 0 && y >= 0 && x < pokeSize && y < pokeSize) {
                                // The stride 2r is the matrix row width, so i picks the column and
                                // k the row of the square.
                                alphas[x + y * pokeSize] += fadeMatrix[i + k * 2 * heatRadius] * weight;
                            }
                        }
                    }
                }
            }

            int len = alphas.length;
            for (int i = 0; i < len; i++) {
                    float alpha = alphas[i];
                    if (alpha > 0) {
                        pixels[i] = colorMapper.mapColor(alpha);
                    }
            }
        }

        return pixels;
    }

    public static TileCacheCleaner getCacheCleaner(HeatTileLayer2 layer) {
        return layer.cacheCleaner;
    }

    public static Clusterer getPointIndex(HeatTileLayer2 tileLayer2) {
        return tileLayer2.pointIndex;
    }

    public static HeatMapOptions.ChangeListener getRepaintCallback(HeatTileLayer2 tileLayer2) {
        return tileLayer2.repaintCallback;
    }

    public static int getOverlayId(HeatTileLayer2 tileLayer2) {
        return tileLayer2.overlayId2;
    }

    public static MapOverlayView getMapView(HeatTileLayer2 tileLayer2) {
        return tileLayer2.mapView;
    }

    public static void recycleTilesFor(HeatTileLayer2 tileLayer2, ArrayList<TileOverlay2> tile) {
        tileLayer2.recycleTiles(tile);
    }

    /**
     * <p>Description: create a default fade out matrix</p>
     */
    private float[] createFadeMatrix() {
        // Builds a row-major (2r)² square centred on cell (r, r). Cells farther than r get 0, and
        // the rest get exp(-d/10) minus exp(-r/10), so weights fall to zero at the rim. With r =
        // 10 the centre weight is 1 - e^-1, about 0.632.
        float alpha = 0F;
        float[] colors = new float[heatRadius * 2 * 2 * heatRadius];
        for (int x = 0; x < 2 * heatRadius; x++) {
            for (int y = 0; y < 2 * heatRadius; y++) {
                float f = (float) Math.sqrt((x - heatRadius) * (x - heatRadius) + (y - heatRadius) * (y - heatRadius));
                if (1 - f / heatRadius < 0) {
                    alpha = 0;
                } else {
                    alpha = (float) ((Math.exp(-f / 10.0) - Math.exp(-heatRadius / 10.0))
                            / Math.exp(0));
                }
                colors[x + y * 2 * heatRadius] = alpha;
            }
        }
        return colors;
    }
}
