/*
 * Converts between the app's own map model types (LatLng, MarkerOptions3, PolylineOptions2,
 * CameraUpdate2 and the like) and the Google Maps SDK types, mostly as null-in, null-out static
 * mappers. It also drives several multi-step camera moves on a DDGoogleMap. Google
 * BitmapDescriptors built from bitmaps are kept in one shared LRU cache sized in kilobytes, so a
 * repeated icon reuses one descriptor. The camera helpers chain asynchronously: animateRecursively
 * re-enters itself from each animation's onFinish until its counter reaches 10, and
 * computeCameraUpdate can hand off to animateToBoundsWithRetry, which ends in zoomToBounds and a
 * delayed main-thread animation. Those helpers read the live projection, so they need a laid-out
 * map and must run on the main thread, as GoogleMap calls require.
 */
package app.map.convert;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;

import e.u.a.util.DisplayUtils;
import e.g.v.log.LogUtils;
import app.sdk.core.map.MapController;
import e.g.c.map.MapUtils;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CameraPosition2;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdate2.CameraPadding;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.CircleOptions2;
import app.marker.HeatMapOptions;
import app.marker.LatLngBounds2;
import app.marker.MarkerOptions3;
import app.marker.Polyline2;
import app.marker.PolygonOptions2;
import app.marker.PolylineOptions2;
import app.marker.VisibleRegion2;
import app.marker.WeightedLatLng;
import app.marker.animation.AlphaAnimation2;
import app.marker.animation.Animation2;
import app.marker.animation.AnimationSet2;
import app.marker.animation.EmergeAnimation;
import app.marker.animation.RotateAnimation;
import app.marker.animation.ScaleAnimation2;
import app.marker.animation.TranslateAnimation2;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import map.adapter.google.util.VersionUtils;

import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapConverter {
    public static final int MIN_ZOOM_SPAN = 10;
    public static final int MAX_ZOOM_SPAN = 50;
    /**
     * LRU缓存大小 3M
     */
    public static final int CACHE_SIZE_KB = 3 * 1024;

    /**
     * Distance ladder in metres for calculateZoomLevel: entry i maps to zoom 21 - i, so the 16
     * entries span zooms 21 down to 6.
     */
    public static final int[] ZOOM_DISTANCES = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

    /**
     * Bitmap的缓存
     */
    public static final LruCache<BitmapDescriptor2, com.google.android.gms.maps.model.BitmapDescriptor> bitmapDescriptorCache
            = new LruCache<BitmapDescriptor2, com.google.android.gms.maps.model.BitmapDescriptor>(CACHE_SIZE_KB) {
        // An entry costs its bitmap's size in whole kilobytes, rounded down, in the same unit as
        // CACHE_SIZE_KB. For example, a 100x100 ARGB_8888 bitmap is 40000 bytes, which counts as
        // 39. A 10x10 one is 400 bytes and would round to 0, so it counts as 1 and even tiny
        // bitmaps use up capacity.
        @Override
        public int sizeOf(BitmapDescriptor2 key, com.google.android.gms.maps.model.BitmapDescriptor value) {
            int size = getBitmapByteSize(key.getBitmap()) / 1024;
            return size == 0 ? 1 : size;
        }
    };

    /**
     * Returns 21 - i for the first entry strictly greater than the distance in metres SphericalUtil gives between
     * center and northEast plus both margins. For example, 300 + 10 + 50 = 360 first fits 500 at i
     * = 3, giving 18. When no entry is larger, it returns 16.
     */
    public static int calculateZoomLevel(int mapWidth, int mapHeight, int minDistance, int maxDistance,
                                          LatLng center, LatLng northEast, LatLng southWest) {
        double measureDistance = SphericalUtil.computeDistanceBetween(toDidiLatLng(center), toDidiLatLng(northEast));

        for (int i = 0; i < ZOOM_DISTANCES.length; i++) {
            if (ZOOM_DISTANCES[i] - (measureDistance + minDistance + maxDistance) > 0) {
                return (18 - i) + 3;
            }
        }
        return 16;
    }

    /**
     * Picks the most precise byte count the running API level offers. The result feeds the cache's
     * sizeOf, so it decides how many icons fit in the budget.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapByteSize(Bitmap bitmap) {
        if (VersionUtils.isAtLeastKitKat()) {
            // 会受 BitmapFactory.Options#inBitmap 影响
            return bitmap.getAllocationByteCount();
        } else if (VersionUtils.isAtLeastHoneycombMr1()) {
            return bitmap.getByteCount();
        }
        // Oldest fallback is bytes per row times rows; for example, 400 bytes per row and 100 rows
        // gives 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Null passes through; any other animation goes to createAnimator.
     */
    public static Animator toAnimator(Animation2 animation) {
        return animation == null ? null : createAnimator(animation);
    }

    public static Point toPoint(PointF pointF) {
        if (pointF == null)
            return null;

        // Casting truncates toward zero, so (3.7, -2.7) becomes (3, -2).
        return new Point((int) pointF.x, (int) pointF.y);
    }

    public static PointF toPointF(Point point) {
        if (point == null)
            return null;

        return new PointF(point.x, point.y);
    }

    /**
     * This overload maps a Google LatLng to the app's LatLng; the other toDidiLatLng overload goes
     * the other way, and the compiler picks one by argument type.
     */
    public static LatLng toDidiLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        if (latLng == null)
            return null;

        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Always returns null, because animateRecursively returns null on every path; the camera moves
     * as a side effect. recurTime counts passes toward the stop at 10.
     */
    public static CameraUpdate buildCameraUpdate(DDGoogleMap map, CameraPadding cameraPadding, double zoom, int recurTime) {
        return animateRecursively(map, cameraPadding, zoom, recurTime);
    }

    /**
     * Translates one CameraPadding request into a single Google CameraUpdate by branching on its
     * type. A null update or null padding returns null with no log. A branch that leaves ret
     * unset, such as ROTATE_TO or an empty element list, reaches the error log and returns null.
     */
    public static CameraUpdate toCameraUpdate(DDGoogleMap map, CameraUpdate2 du) {
        if (du == null || du.getCameraPadding() == null)
            return null;

        CameraUpdate ret = null;

        CameraPadding cameraPadding = du.getCameraPadding();
        CameraPadding.Type type = cameraPadding.type;

        if (type == CameraPadding.Type.ZOOM_IN) {
            ret = CameraUpdateFactory.zoomIn();
        } else if (type == CameraPadding.Type.ZOOM_OUT) {
            ret = CameraUpdateFactory.zoomOut();
        } else if (type == CameraPadding.Type.ZOOM_TO) {
            ret = CameraUpdateFactory.zoomTo(cameraPadding.zoom);
        } else if (type == CameraPadding.Type.ZOOM_BY) {
            ret = CameraUpdateFactory.zoomBy(cameraPadding.zoom);
        } else if (type == CameraPadding.Type.CENTER) {
            ret = CameraUpdateFactory.newLatLng(MapConverter.toDidiLatLng(cameraPadding.latLng));
        } else if (type == CameraPadding.Type.CENTER_ZOOM) {
            // With a zoom of 0 or less only the centre is set and the current zoom is kept; for
            // example, zoom 15 gives newLatLngZoom, while zoom 0 gives newLatLng.
            if (cameraPadding.zoom > 0) {
                ret = CameraUpdateFactory.newLatLngZoom(MapConverter.toDidiLatLng(cameraPadding.latLng), cameraPadding.zoom);
            } else {
                ret = CameraUpdateFactory.newLatLng(MapConverter.toDidiLatLng(cameraPadding.latLng));
            }
        } else if (type == CameraPadding.Type.BOUNDS || type == CameraPadding.Type.BOUNDS_RECT) {
            LatLngBounds latLngBounds = MapConverter.toLatLngBounds(cameraPadding.bounds);
            ret = CameraUpdateFactory.newLatLngBounds(latLngBounds, cameraPadding.getPadding());
        } else if (type == CameraPadding.Type.SCROLL_BY) {
            // scrollBy moves the camera by x and y screen pixels.
            ret = CameraUpdateFactory.scrollBy(cameraPadding.x, cameraPadding.y);
        } else if (type == CameraPadding.Type.ROTATE_TO) {

        } else if (type == CameraPadding.Type.ELEMENTS_BOUNDS_RECT){
            // Collects every Polyline2 point and each CarMarker position in element order, then
            // fits the camera to their bounds. A marker position that exactly equals the last
            // point collected is skipped.
            List<PathOverlay> elements = cameraPadding.elements;
            if (elements == null || elements.isEmpty()){

            } else {
                List<LatLng> pathPoints = new ArrayList<>();
                for (PathOverlay pathOverlay : cameraPadding.elements) {
                    if (pathOverlay instanceof Polyline2) {
                        if (((Polyline2) pathOverlay).getPoints() != null) {
                            pathPoints.addAll(((Polyline2) pathOverlay).getPoints());
                        }
                    } else if (pathOverlay instanceof CarMarker) {
                        if (((CarMarker) pathOverlay).getPosition() != null) {
                            if (pathPoints.size() > 0) {
                                LatLng lastPoint = pathPoints.get(pathPoints.size() - 1);
                                // This is an exact double comparison, so only a marker sitting on
                                // the previous point is dropped, such as a car on the route's last
                                // point.
                                if (lastPoint.latitude == ((CarMarker) pathOverlay).getPosition().latitude
                                        && lastPoint.longitude == ((CarMarker) pathOverlay).getPosition().longitude) {
                                } else {
                                    pathPoints.add(((CarMarker) pathOverlay).getPosition());
                                }
                            } else {
                                pathPoints.add(((CarMarker) pathOverlay).getPosition());
                            }
                        }
                    }
                }

                // LatLngBounds.Builder.build() throws IllegalStateException when nothing was
                // included. That happens when no element is a Polyline2 with points or a CarMarker
                // with a position.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (LatLng point : pathPoints) {
                    builder.include(new com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude));
                }
                LatLngBounds bounds = builder.build();
                ret = CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding.getPadding());
            }
        }
        else {
            // Any type not matched above is treated as a full camera position built from latLng,
            // zoom, tilt and bearing.
            ret = CameraUpdateFactory.newCameraPosition(new CameraPosition(MapConverter.toDidiLatLng(cameraPadding.latLng), cameraPadding.zoom, cameraPadding.tilt, cameraPadding.bearing));
        }

        if (ret == null) {
            Log.e("map",
                    "zl map Converter convertToGoogleCameraUpdate convert is error, googleCU = " + ret);
        }
        return ret;
    }



    /**
     * Wraps the app callback so Google's onFinish and onCancel are forwarded one to one; a null
     * callback gives a null Google callback.
     */
    public static GoogleMap.CancelableCallback toCancelableCallback(final MapController.AnimationCallback callback) {
        return callback == null ? null : new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }

    public static com.google.android.gms.maps.model.BitmapDescriptor toBitmapDescriptor(BitmapDescriptor2 descriptor) {
        if (descriptor == null)
            return null;
        // Without a bitmap of its own the icon is an asset's, or the vendor's default marker.
        if (descriptor.getBitmap() == null)
            return descriptor.assetPath == null ? null : BitmapDescriptorFactory.fromAsset(descriptor.assetPath);

        // The descriptor itself is the cache key, so lookups rely on BitmapDescriptor2's equals
        // and hashCode. A hit reuses the Google descriptor made earlier for an equal key.
        com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor = bitmapDescriptorCache.get(descriptor);

        LogUtils.logInfo("zl map lruCache.get(descriptor) = " + bitmapDescriptor + " , " +
                        "descriptor = " + descriptor + "，Lrusize = " + bitmapDescriptorCache.size() + ""
        );
        // On a miss the Google descriptor is made from the bitmap and stored. put then evicts
        // least recently used entries until the summed kilobyte sizes fit CACHE_SIZE_KB again.
        if (bitmapDescriptor == null) {
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(descriptor.getBitmap());
            bitmapDescriptorCache.put(descriptor, bitmapDescriptor);
        }
        return bitmapDescriptor;
    }

    public static CameraPosition toCameraPosition(CameraPosition2 cameraPosition2) {
        if (cameraPosition2 == null)
            return null;

        // Zoom, tilt and bearing copy across unchanged; only the target is converted.
        return new CameraPosition(toDidiLatLng(cameraPosition2.target), cameraPosition2.zoom, cameraPosition2.tilt, cameraPosition2.bearing);
    }

    public static CircleOptions toCircleOptions(CircleOptions2 options) {
        if (options == null)
            return null;

        CircleOptions circleOptions = new CircleOptions();
        // A missing centre becomes 0,0 rather than leaving the option unset.
        circleOptions.center(options.getCenter() == null ? new com.google.android.gms.maps.model.LatLng(0, 0) : toDidiLatLng(options.getCenter()));
        circleOptions.fillColor(options.getFillColor());
        circleOptions.radius(options.getRadius());
        circleOptions.strokeColor(options.getStrokeColor());
        // A stroke width of -1 is passed on as 0; any other value is used as is.
        circleOptions.strokeWidth(options.getStrokeWidth() == -1 ? 0 : options.getStrokeWidth());
        circleOptions.visible(options.isVisible());
        circleOptions.zIndex(options.getZIndex());
        return circleOptions;
    }

    /**
     * This overload maps the app's LatLng to a Google LatLng; toGoogleLatLng is the same call
     * under another name.
     */
    public static com.google.android.gms.maps.model.LatLng toDidiLatLng(LatLng latLng) {
        if (latLng == null)
            return null;

        return new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * toDidiLatLng into Google's LatLng, under the name the Google adapters call it by.
     */
    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng latLng) {
        return toDidiLatLng(latLng);
    }

    /**
     * toDidiLatLng from Google's LatLng, under the name the Google adapters call it by.
     */
    public static LatLng toMapLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        return toDidiLatLng(latLng);
    }

    public static LatLngBounds toLatLngBounds(LatLngBounds2 latLngBounds2) {
        if (latLngBounds2 == null) {
            return null;
        }

        LatLngBounds latLngBounds;

        // Google's LatLngBounds constructor throws IllegalArgumentException when the south-west
        // latitude is above the north-east one, so bounds2 must arrive ordered.
        latLngBounds = new LatLngBounds(toDidiLatLng(latLngBounds2.southwest), toDidiLatLng(latLngBounds2.northeast));
        LogUtils.logInfo("map zl map bounds center = " + latLngBounds.getCenter() + "，northeast = " + latLngBounds.northeast + "，" +
                        "southwest = " + latLngBounds.southwest
                , new Object[0]);

        return latLngBounds;
    }

    /**
     * Title, snippet, position and icon are set only when present, so Google's defaults stay for
     * missing values. Anchor, rotation, alpha, visibility, z-index, draggable and flat are copied
     * every time.
     */
    public static MarkerOptions toMarkerOptions(MarkerOptions3 options) {
        if (options == null)
            return null;

        MarkerOptions markerOptions = new MarkerOptions();
        if (options.getTitle() != null)
            markerOptions.title(options.getTitle());
        if (options.getSnippet() != null)
            markerOptions.snippet(options.getSnippet());

        com.google.android.gms.maps.model.LatLng position = MapConverter.toDidiLatLng(options.getPosition());
        if (position != null)
            markerOptions.position(position);

        // The icon comes from getAnimation() through toBitmapDescriptor. Bitmap icons therefore go
        // through the shared cache, and asset-only ones load by path.
        com.google.android.gms.maps.model.BitmapDescriptor icon = toBitmapDescriptor(options.getAnimation());
        if (icon != null)
            markerOptions.icon(icon);

        markerOptions.anchor(options.getAnchorU(), options.getAnchorV());
        markerOptions.rotation(options.getRotation());
        markerOptions.alpha(options.getAlpha());
        markerOptions.visible(options.isVisible());
        markerOptions.zIndex(options.getZIndex());
        markerOptions.draggable(options.isDraggable());
        // Google's flat flag is filled from isVisible3(); fromMarkerOptions maps it back the same
        // way.
        markerOptions.flat(options.isVisible3());

        return markerOptions;
    }

    public static PolygonOptions toPolygonOptions(PolygonOptions2 options) {
        if (options == null)
            return null;

        PolygonOptions polygonOptions = new PolygonOptions();

        // A null or empty point list converts to null and is skipped, leaving the polygon without
        // outline points.
        List<com.google.android.gms.maps.model.LatLng> latLngs = toGoogleLatLngListFromDidi(options.getPoints());
        if (latLngs != null)
            polygonOptions.addAll(latLngs);

        polygonOptions.fillColor(options.getFillColor());
        polygonOptions.strokeColor(options.getStrokeColor());
        polygonOptions.strokeWidth(options.getStrokeWidth() == -1 ? 0 : options.getStrokeWidth());
        polygonOptions.visible(options.isVisible());
        polygonOptions.zIndex(options.getZIndex());
        polygonOptions.clickable(options.isClickable());
        polygonOptions.geodesic(options.isGeodesic());

        // Each non-null hole is converted the same way; null or empty holes are left out rather
        // than added as empty rings.
        List<List<LatLng>> holes = options.getHoles();
        if (holes != null) {
            for (List<LatLng> latLngList : holes) {
                if (latLngList != null) {
                    List<com.google.android.gms.maps.model.LatLng> hole = toGoogleLatLngListFromDidi(latLngList);
                    if (hole != null)
                        polygonOptions.addHole(hole);
                }
            }
        }

        return polygonOptions;
    }


    /**
     * Fits the camera around all elements in cameraPadding.elements plus the on-screen footprint
     * of each CarMarker's icon or bubble, one animated pass at a time. The footprint is measured
     * in pixels and turned back into coordinates through the current projection, so each zoom
     * change alters the bounds. The pass therefore repeats from onFinish with recurTime + 1 until
     * recurTime reaches 10; starting at 1 gives up to 9 animations. Always returns null.
     */
    @NonNull
    public static CameraUpdate animateRecursively(final DDGoogleMap map, final CameraPadding cameraPadding,
                                           final double zoom, final int recurTime) {
        // Stop condition for the chain of passes. A cancelled animation also ends the chain, since
        // onCancel does nothing.
        if (recurTime == 10) {
            return null;
        }
        List<LatLng> pathPoints = new ArrayList<>();
        List<CarMarker> markerList = new ArrayList<>();
        // elements is iterated without a null check, so callers must supply a list.
        List<PathOverlay> drawableList = cameraPadding.elements;
        for (PathOverlay pathOverlay : drawableList)
        {
            if (pathOverlay instanceof Polyline2) {
                if (((Polyline2) pathOverlay).getPoints() != null) {
                    pathPoints.addAll(((Polyline2) pathOverlay).getPoints());
                }
            } else if (pathOverlay instanceof CarMarker) {
                // Markers are also remembered separately, so their icon corners can be added after
                // all route points are gathered. The duplicate-position check matches the one in
                // toCameraUpdate.
                if (((CarMarker) pathOverlay).getPosition() != null) {
                    markerList.add(((CarMarker) pathOverlay));
                    if (pathPoints.size() > 0) {
                        LatLng lastPoint = pathPoints.get(pathPoints.size() - 1);
                        if (lastPoint.latitude == ((CarMarker) pathOverlay).getPosition().latitude
                                && lastPoint.longitude == ((CarMarker) pathOverlay).getPosition().longitude) {
                        } else {
                            pathPoints.add(((CarMarker) pathOverlay).getPosition());
                        }
                    } else {
                        pathPoints.add(((CarMarker) pathOverlay).getPosition());
                    }
                }
            }
        }

        // 计算将Marker的头计算到点集合中
        final Projection projection = map.getGoogleMap().getProjection();
        // The projection is read once per pass, so pixel offsets are converted at the zoom the
        // camera has when this pass starts.
        Point markerPoint = new Point();
        if (!markerList.isEmpty()) {
            for (CarMarker marker : markerList) {
                Point point = projection.toScreenLocation(toDidiLatLng(marker.getPosition()));
                CarMarker.IconSize iconSize = marker.getIconSize();
                // With a visible bubble, four points frame the bubble above the icon: x is the
                // marker's screen x plus or minus half the bubble width, and y is the icon top and
                // the bubble top. For example, a marker at (500, 800) with icon height 60 and a
                // 200 by 40 bubble gives (400, 700), (600, 700), (400, 740) and (600, 740). The
                // icon's own corners are then skipped.
                if (marker.getBubble() != null && marker.getBubble().isVisible()) {
                    CarMarker.IconSize bubbleSize = marker.getBubble().getIcon().getIconSize();
                    int offsetWith = bubbleSize.width / 2;
                    markerPoint.x = point.x - offsetWith;
                    markerPoint.y = point.y - iconSize.height - bubbleSize.height;
                    pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = point.x + offsetWith;
                    markerPoint.y = point.y - iconSize.height - bubbleSize.height;
                    pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));

                    markerPoint.x = point.x - offsetWith;
                    markerPoint.y = point.y - iconSize.height;
                    pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = point.x + offsetWith;
                    markerPoint.y = point.y - iconSize.height;
                    pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));
                    continue;
                }


                // Without a bubble, the icon's corners are found from its anchor. For example, a
                // 40 by 60 icon with anchor (0.5, 1) gives offsetX 20, offsetY 60, offsetX2 20 and
                // offsetY2 0, so a marker at (500, 800) adds (480, 740), (520, 740), (480, 800)
                // and (520, 800).
                float offsetX = iconSize.width * marker.getOptions().getAnchorU();
                float offsetY = iconSize.height * marker.getOptions().getAnchorV();
                float offsetY2 = iconSize.height - offsetY;
                float offsetX2 = iconSize.width - offsetX;
                markerPoint.x = (int)(point.x - offsetX);
                markerPoint.y = (int)(point.y - offsetY);
                pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));
                markerPoint.x = (int)(point.x + offsetX2);
                markerPoint.y = (int)(point.y - offsetY);
                pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));
                markerPoint.x = (int)(point.x - offsetX);
                markerPoint.y = (int)(point.y + offsetY2);
                pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));
                markerPoint.x = (int)(point.x + offsetX);
                markerPoint.y = (int)(point.y + offsetY2);
                pathPoints.add(toDidiLatLng(projection.fromScreenLocation(markerPoint)));
            }
        }

        // The bounds cover route points, marker positions and all icon or bubble corners.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : pathPoints) {
            builder.include(new com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude));
        }
        LatLngBounds bounds = builder.build();

        // Only the first pass calls calculateZoomToSpanLevel, with the map's own padding and the
        // bounds corners.
        if (recurTime == 1) {
            DDGoogleMap.Padding padding = map.getPadding();
            map.calculateZoomToSpanLevel(padding.left,
                    padding.right,
                    padding.top,
                    padding.bottom,
                    MapConverter.toDidiLatLng(bounds.northeast),
                    MapConverter.toDidiLatLng(bounds.southwest),
                    null);
        }
        // The first pass always animates for 400 ms. Later passes take 150 ms when the requested
        // zoom is above the camera's current zoom and 300 ms otherwise; for example, pass 2 with
        // zoom 15 against a camera at 14 runs for 150 ms.
        int animateDuration = 400;
        if (zoom > map.getCameraPosition().zoom) {
            animateDuration = recurTime == 1 ? 400 : 150;
        } else {
            animateDuration = recurTime == 1 ? 400 : 300;
        }

        // Each pass uses cameraPadding.getPadding(). Google's newLatLngBounds with padding needs
        // the map view to be laid out already.
        map.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding.getPadding()), animateDuration, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // Re-enters through buildCameraUpdate with the zoom this pass reached, so the next
                // pass re-measures the icon corners at that zoom.
                buildCameraUpdate(map, cameraPadding, map.getCameraPosition().zoom, recurTime + 1);
            }

            @Override
            public void onCancel() {

            }
        });

        return null;
    }

    /**
     * Null entries and entries without a position are dropped, so the result can be shorter than
     * the input or empty; only a null list gives null.
     */
    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngListFromPoints(List<WeightedLatLng> points) {
        if (points == null)
            return null;

        List<com.google.android.gms.maps.model.LatLng> ret = new ArrayList<>();
        for (WeightedLatLng latLng : points) {
            if (latLng != null && latLng.getPosition() != null)
                ret.add(toDidiLatLng(latLng.getPosition()));
        }
        return ret;
    }

    /**
     * Parameter order is left, right, top, bottom, handed unchanged to newLatLngBoundsRect.
     * Stopping the current animation fires its callback's onCancel. The method returns before the
     * delayed animation starts.
     */
    public static void delayedAnimateToBounds(final DDGoogleMap map, final LatLngBounds2 bounds2, final int left, final int right, final int top, final int bottom) {
        // 先停止当前动画，延迟150毫秒后再开始新的动画
        map.getGoogleMap().stopAnimation();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                map.animateCamera(CameraUpdateFactory2.newLatLngBoundsRect(bounds2, left, right, top, bottom));
            }
        }, 150);
    }

    /**
     * Moves to the bounds in two stages: first an animation to the bounds centre at the zoom
     * calculateZoomToSpanLevel gives, then zoomToBounds for the padded fit. The second stage
     * starts early, from the camera change listener, once the north-east to south-west screen
     * diagonal exceeds 150 px; otherwise it starts when the first animation finishes or is
     * cancelled. Parameter order here is left, top, right, bottom, and it is reordered for the two
     * calls.
     */
    public static void animateToBoundsWithRetry(final DDGoogleMap map, final LatLngBounds2 bounds2,
                                                 final int left, final int top, final int right, final int bottom)//四个位置的padding
    {
        // A one-element array lets the anonymous listener and callback share and change the flag.
        // Once it is set neither starts zoomToBounds, so zoomToBounds is started from one path
        // only.
        final boolean[] retried = {false};
        float zoom = map.calculateZoomToSpanLevel(left, right, top, bottom, bounds2.northeast, bounds2.southwest, null);
        final com.google.android.gms.maps.model.LatLng northeast = toDidiLatLng(bounds2.northeast);
        final com.google.android.gms.maps.model.LatLng southwest = toDidiLatLng(bounds2.southwest);

        final MapController.OnCameraChangeListener cameraChangeListener = new MapController.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition2 cameraPosition) {
                Log.d("log3","onCameraChange = " + retried[0]);
                if (retried[0]) {
                    return;
                }
                Point p1 = map.getGoogleMap().getProjection().toScreenLocation(northeast);
                Point p2 = map.getGoogleMap().getProjection().toScreenLocation(southwest);
                float distanceX = Math.abs(p1.x - p2.x);
                float distanceY = Math.abs(p1.y - p2.y);
                double length = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                // The flag is set before zoomToBounds is called. zoomToBounds' stopAnimation then
                // triggers this animation's onCancel, which sees the flag and returns early.
                if (length > 150) {
                    Log.d("log3"," ======================zzz ");
                    retried[0] = true;
                    zoomToBounds(map, bounds2, left,right,top,bottom);
                }
            }
        };
        map.addOnCameraChangeListener(cameraChangeListener);
        map.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(
                toDidiLatLng(bounds2.getCenter()),
                zoom),
                new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        Log.d("log3"," ====================== onFinish");
                        // The listener is removed whichever way the animation ends, so it does not
                        // fire for later camera moves.
                        map.removeOnCameraChangeListener(cameraChangeListener);
                        if (retried[0])
                            return;
                        else {
                            Log.d("log3"," ====================== onFinish");
                            zoomToBounds(map, bounds2, left,right,top,bottom);

                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("log3"," ====================== onCancel");
                        map.removeOnCameraChangeListener(cameraChangeListener);
                        if (retried[0])
                            return;
                        else {
                            Log.d("log3"," ====================== onCancel");
                            zoomToBounds(map, bounds2, left,right,top,bottom);

                        }
                    }
                });
    }

    /**
     * Works out, in screen pixels at the current projection, a centre and zoom that fit bounds2
     * inside the screen minus the map's padding and the given padding. It returns them as one
     * newLatLngZoom update. When the bounds' screen diagonal is under 100 px it starts
     * animateToBoundsWithRetry instead and returns null. It also returns null, moving nothing,
     * when the bounds centre already sits within 1 px of the target centre. Parameter order is
     * left, top, right, bottom.
     */
    public static CameraUpdate computeCameraUpdate(DDGoogleMap map, LatLngBounds2 bounds2,
                                             int left, int top, int right, int bottom)//四个位置的padding
    {
        // 屏幕像素
        float screenW = map.getContext().getResources().getDisplayMetrics().widthPixels;
        float screenH = map.getContext().getResources().getDisplayMetrics().heightPixels;
        DDGoogleMap.Padding padding = map.getPadding();

        // For example, a 1080 by 1920 screen with no map padding and padding 40, 200, 40, 300
        // (left, top, right, bottom) leaves pW 1000 and pH 1420.
        float pW = screenW - padding.left - padding.right - left - right;
        //填完地图实际宽度
        float pH = screenH - padding.top - padding.bottom - top - bottom;
        //填完地图实际高度

        PointF newMapCenter = new PointF(left + pW / 2, top + pH / 2);// 中心点
        LatLng center = bounds2.getCenter();
        PointF southWestPoint;
        PointF northEastPoint;
        Point centerScreen;
        centerScreen = map.getGoogleMap().getProjection().toScreenLocation(MapConverter.toDidiLatLng(center));
        northEastPoint = toPointF(
                map.getGoogleMap().getProjection().toScreenLocation(MapConverter.toDidiLatLng(bounds2.northeast)));
        southWestPoint = toPointF(
                map.getGoogleMap().getProjection().toScreenLocation(MapConverter.toDidiLatLng(bounds2.southwest)));


        // 计算初始边界框的宽高
        float sW = southWestPoint.x;
        float sH = southWestPoint.y;
        float nW = northEastPoint.x;
        float nH = northEastPoint.y;
        // 两点之间的屏幕距离
        float xx = Math.abs(nW - sW);
        float yy = Math.abs(nH - sH);
        double length = Math.sqrt(xx * xx + yy * yy);
        Log.d("log3","chang du = " + length);
        float outWidth;
        float outHeight;
        float widthDis;

        // A diagonal under 100 px hands the move to animateToBoundsWithRetry, which zooms first
        // and fits afterwards.
        if (length < 100) {
            animateToBoundsWithRetry(map, bounds2, left, top, right, bottom);
            return null;
        }

        if (Math.abs(centerScreen.x - newMapCenter.x) < 1 && Math.abs(centerScreen.y - newMapCenter.y) < 1) {
            return null;
        }

        // If the box is flatter than the usable area (height over width below pH/pW), its height
        // is stretched to width * pH/pW so width governs the zoom. Otherwise its width is
        // stretched to height / (pH/pW), and pW is replaced by pH so height governs. For example,
        // a 600 by 200 px box against 1000 by 1420 gives 0.33 < 1.42, so its height becomes 852.
        if (Math.abs(nH - sH) / Math.abs(nW - sW) < pH/pW) {// 比较边界与地图可用区域的宽高比
            float interM = Math.abs(nW - sW) * (pH / pW); // 取得实际高度
            // outWidth and outHeight scale the box by screen size over usable size, so the box
            // grows by the share of the screen that padding takes; for example, 1080 / 1000 * 600
            // = 648.
            outWidth = screenW / pW * Math.abs(nW - sW);
            outHeight = screenH / pH * interM;
            yy = interM;
            // 更新Y边界
            nH = sH - interM;

            // The stretched box's centre is then moved onto centerScreen, the bounds centre's
            // screen point, by shifting both corners by the same amount.
            float orignalCenterX = (nW - sW)/2 + sW;
            float orignalCenterY = sH + (nH - sH)/2;

            //更新中心点
            if (orignalCenterX > centerScreen.x) {//新地图中心点在初始地图中心点左侧
                nW = nW - (orignalCenterX - centerScreen.x);
                sW = sW - (orignalCenterX - centerScreen.x);
            } else if (orignalCenterX < centerScreen.x) {//新地图中心点在初始地图中心点右侧
                nW = nW + (centerScreen.x - orignalCenterX);
                sW = sW + (centerScreen.x - orignalCenterX);
            }
            sH = sH + (centerScreen.y - orignalCenterY);
            nH = nH + (centerScreen.y - orignalCenterY);
            widthDis = xx;

        } else {
            float interM = Math.abs(nH - sH) / (pH / pW); // 取得实际宽度
            outWidth = screenW / pW * interM;
            outHeight = screenH / pH * Math.abs(nH - sH);
            xx = interM;
            // 更新X边界
            nW = sW + interM;

            // Same recentring as above, with the vertical shift conditional and the horizontal one
            // always applied.
            float orignalCenterX = sW + (nW - sW)/2;
            float orignalCenterY = (nH - sH)/2 + sH;
            // 之后按高度计算zoom
            pW = pH;

            //更新中心点
            if (orignalCenterY > centerScreen.y) {
                sH = sH - (orignalCenterY - centerScreen.y);
                nH = nH - (orignalCenterY - centerScreen.y);
            } else if (orignalCenterY < centerScreen.y) {
                sH = sH + (centerScreen.y - orignalCenterY);
                nH = nH + (centerScreen.y - orignalCenterY);
            }
            sW = sW - (orignalCenterX - centerScreen.x);
            nW = nW - (orignalCenterX - centerScreen.x);
            widthDis = yy;

        }

        // Half the growth from outWidth and outHeight goes on each side, so the box expands evenly
        // about its centre. nH shrinks and sH grows because screen y increases downward, with
        // north-east above south-west.
        float offsetW = outWidth - xx;
        float offsetH = outHeight - yy;

        offsetW = offsetW/2;
        offsetH = offsetH/2;

        nW += offsetW;
        sW -= offsetW;
        nH -= offsetH;
        sH += offsetH;

        // heightB and widthB give the box size as a fraction of the screen. The requested padding
        // is scaled by them, and the box's midpoint inside that scaled padding becomes the new
        // screen centre.
        float heightB = (nH - sH);
        float widthB = (nW - sW);
        heightB /= screenH;
        widthB /= screenW;
        heightB = Math.abs(heightB);
        widthB = Math.abs(widthB);

        float offsetT = top * heightB;
        float offsetL = left * widthB;
        float xPosition = (nW - sW - offsetL - right * widthB) / 2 + sW + offsetL;
        float yPosition = (sH - nH - offsetT - bottom * heightB) / 2 + nH + offsetT;

        newMapCenter = new PointF(xPosition , yPosition);

        // The screen centre is turned back into a coordinate and passed with the bounds centre
        // through MapUtils.mirrorPoint to get the camera target.
        LatLng revertMapCenter =MapUtils.mirrorPoint(MapConverter.toDidiLatLng(
                map.getGoogleMap().getProjection().fromScreenLocation(toPoint(newMapCenter))), center);

        //以下的过程为根据最大差值计算对应的zoom级别
        double originalZoom = map.getGoogleMap().getCameraPosition().zoom;
        //根据放大级别计算每个像素对应的长度
        double shift = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, map.getContext().getResources().getDisplayMetrics());
        // shift is 256 dp in pixels, so zoomMeter is the world's width in pixels at the current
        // zoom, and shiJi is the fraction of that width the governing span covers. ret solves
        // shift * 2^ret * shiJi = pW, which equals the current zoom plus log2(pW / widthDis). For
        // example, a 500 px span, pW 1000 and zoom 12 give 13.
        float zoomMeter = (float) (shift * Math.pow(2, originalZoom));
        float ret;
        float shiJi = widthDis / zoomMeter;

        ret = (float) (Math.log10(pW / shiJi / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, map.getContext().getResources().getDisplayMetrics())) / Math.log10(2.0));
        Log.d("log3", "2点的差= " + widthDis + " ,当前zoom= " + originalZoom + " ,比值= " + shiJi + " ,最佳zoom= " + ret);


        return CameraUpdateFactory.newLatLngZoom(
                toDidiLatLng(revertMapCenter),
                ret);
    }

    /**
     * Null and empty lists both give null, not an empty list, so callers check for null; a null
     * element becomes a null entry.
     */
    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngListFromDidi(List<LatLng> list) {
        if (list == null || list.isEmpty())
            return null;

        int size = list.size();
        List<com.google.android.gms.maps.model.LatLng> ret = new ArrayList<>(size);
        for (LatLng latLng : list)
            ret.add(toDidiLatLng(latLng));
        return ret;
    }

    public static PolylineOptions toPolylineOptions(PolylineOptions2 options) {
        if (options == null)
            return null;

        PolylineOptions polylineOptions = new PolylineOptions();

        // Points go through toGoogleLatLngListFromDidi, so an empty list adds nothing to the line.
        List<com.google.android.gms.maps.model.LatLng> latLngs = toGoogleLatLngListFromDidi(options.getPoints());
        if (latLngs != null)
            polylineOptions.addAll(latLngs);

        polylineOptions.color(options.getColor());
        polylineOptions.width((float) options.getWidth());
        polylineOptions.zIndex(options.getZIndex());
        polylineOptions.visible(options.isVisible());
        polylineOptions.clickable(options.isClickable());

        // 虚线
        if (options.getType() == 2) {
            // In the type 2 branch, a color of exactly -1 is replaced by a fixed color before the
            // pattern is set.
            if (polylineOptions.getColor() == -1)
                polylineOptions.color(Color.parseColor("#538bb8"));

            // The pattern repeats a dot and a gap of getGap() pixels along the whole line.
            List<PatternItem> patternItems = Arrays.asList(
                    new Dot(),
                    new Gap(options.getGap())
            );
            polylineOptions.pattern(patternItems);
        }



        PolylineOptions2.LegInfo[] legs = options.getLegs();
        if (legs != null) {
            int[] starts = new int[legs.length];
            int[] ends = new int[legs.length];
            for (int i = 0; i < legs.length; i++) {
                starts[i] = legs[i].startIndex;
                ends[i] = legs[i].endIndex;
            }
        }

        // reset() runs only after every value has been read from options, so any new read of
        // options must come before it.
        options.reset();

        return polylineOptions;
    }



    /**
     * The four corners are passed in the order near right, far right, near left, far left.
     */
    public static VisibleRegion2 toVisibleRegion(VisibleRegion region) {
        if (region == null)
            return null;

        return new VisibleRegion2(toDidiLatLng(region.nearRight), toDidiLatLng(region.farRight), toDidiLatLng(region.nearLeft), toDidiLatLng(region.farLeft));
    }


    /**
     * Returns null for any input, so fromMarkerOptions never sets an icon.
     */
    public static BitmapDescriptor2 toInternalIcon(com.google.android.gms.maps.model.BitmapDescriptor icon, final Context context) {
        return null;
    }

    public static CameraPosition2 fromCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return null;
        }
        return new CameraPosition2(toDidiLatLng(cameraPosition.target), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    /**
     * Only points, color, width, z-index and visibility are carried over. Width goes through
     * DisplayUtils.dpToPx with the given context, and the float z-index is cast to int, so 2.9
     * becomes 2.
     */
    public static PolylineOptions2 fromPolylineOptions(PolylineOptions polylineOptions, Context context) {
        if (polylineOptions == null) {
            return null;
        }
        PolylineOptions2 options2 = new PolylineOptions2();
        List<com.google.android.gms.maps.model.LatLng> latLngList = polylineOptions.getPoints();
        List<LatLng> latLngList2 = new ArrayList<>(latLngList.size());
        for (com.google.android.gms.maps.model.LatLng source : latLngList) {
            latLngList2.add(toDidiLatLng(source));
        }
        options2.setPoints(latLngList2);
        options2.setColor(polylineOptions.getColor());
        options2.setWidth((double) DisplayUtils.dpToPx(context, polylineOptions.getWidth()));
        options2.setZIndex((int) polylineOptions.getZIndex());
        options2.setVisible(polylineOptions.isVisible());
        return options2;
    }

    /**
     * Reverse of toMarkerOptions, with the same present-only rule for title, snippet and position.
     * The z-index is truncated to int, and Google's flat flag goes to setVisible3.
     */
    public static MarkerOptions3 fromMarkerOptions(com.google.android.gms.maps.model.MarkerOptions options, Context context) {
        if (options == null) {
            return null;
        }

        MarkerOptions3 options2 = new MarkerOptions3();

        if (options.getTitle() != null) {
            options2.setTitle(options.getTitle());
        }
        if (options.getSnippet() != null) {
            options2.setSnippet(options.getSnippet());
        }

        LatLng position = toDidiLatLng(options.getPosition());
        if (position != null) {
            options2.setPosition(position);
        }

        BitmapDescriptor2 icon = toInternalIcon(options.getIcon(), context);
        if (icon != null) {
            options2.setAnimation(icon);
        }

        options2.setAnchor(options.getAnchorU(), options.getAnchorV());
        options2.setRotation(options.getRotation());
        options2.setAlpha(options.getAlpha());
        options2.setVisible(options.isVisible());
        options2.setZIndex((int) options.getZIndex());
        options2.setDraggable(options.isDraggable());
        options2.setVisible3(options.isFlat());
        return options2;
    }

    public static HeatmapTileProvider toHeatmapOptions(HeatMapOptions heatMapOptions) {
        if (heatMapOptions == null) {
            return null;
        }

        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        // Without points builder.data is never called, and HeatmapTileProvider.Builder.build
        // throws when no data was given; an empty converted list already throws inside
        // builder.data.
        if (heatMapOptions.getPoints() != null) {
            builder.data(toGoogleLatLngListFromPoints(heatMapOptions.getPoints()));
        }
        // Radius is clamped to 10..50; for example, 5 becomes 10 and 80 becomes 50.
        int radius = heatMapOptions.getRadius();
        if (radius < 10) {
            radius = 10;
        }
        if (radius > 50) {
            radius = 50;
        }
        builder.radius(radius);
        // Two-stop gradient: the first color starts at 0.1 of the intensity range and the second
        // at 1.
        int[] mColor = {Color.argb(127, 253, 197, 63), Color.argb(255, 242, 38, 5)};
        float[] mStartPoints = {0.1f, 1f};
        Gradient gradient = new Gradient(mColor, mStartPoints);
        builder.gradient(gradient);
        HeatmapTileProvider tileOverlayOptions = builder.build();

        // The listener is told synchronously, after the provider is built and before it is
        // returned.
        HeatMapOptions.Listener listener = heatMapOptions.getListener();
        if (listener != null) {
            listener.onUpdate();
        }
        return tileOverlayOptions;
    }

    /**
     * Maps Google LatLngs to the app's LatLng; null and empty lists give null.
     */
    public static List<LatLng> toGoogleLatLngList(List<com.google.android.gms.maps.model.LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        int size = points.size();
        List<LatLng> ret = new ArrayList<>(size);
        for (com.google.android.gms.maps.model.LatLng latLng : points) {
            ret.add(toDidiLatLng(latLng));
        }
        return ret;
    }

    /**
     * Delegates straight to delayedAnimateToBounds in the same left, right, top, bottom order, so
     * the move starts after a stop and a 150 ms delay.
     */
    public static void zoomToBounds(final DDGoogleMap map, final LatLngBounds2 bounds2,
                                              int left, int right, int top, int bottom) {
        delayedAnimateToBounds(map, bounds2, left, right, top, bottom);
    }

    /**
     * Only ALPHA yields an animator: a ValueAnimator from the start alpha to the end alpha, with
     * ValueAnimator's default duration and no update listener. Every other type, SET included,
     * returns null.
     */
    public static Animator createAnimator(Animation2 animation) {
        if (animation == null) {
            return null;
        }

        ValueAnimator animator = null;

        Animation2.AnimationType type = animation.getType();
        if (type == Animation2.AnimationType.ALPHA) {
            AlphaAnimation2 alphaAnimation = (AlphaAnimation2) animation;
            animator = ValueAnimator.ofFloat(alphaAnimation.getFromAlpha(), alphaAnimation.getToAlpha());
        } else if (type == Animation2.AnimationType.SCALE) {
            ScaleAnimation2 scaleAnimation = (ScaleAnimation2) animation;
        } else if (type == Animation2.AnimationType.TRANSLATE) {
            TranslateAnimation2 translateAnimation = (TranslateAnimation2) animation;
        } else if (type == Animation2.AnimationType.ROTATE) {
            RotateAnimation rotateAnimation = (RotateAnimation) animation;
        } else if (type == Animation2.AnimationType.EMERGE) {
            EmergeAnimation emergeAnimation = (EmergeAnimation) animation;

        } else if (type == Animation2.AnimationType.SET) {
            AnimationSet2 set = (AnimationSet2) animation;
            AnimatorSet animatorSet = new AnimatorSet();
            for (Animation2 animation2 : set.getAnimations()) {

            }
        }
        return animator;
    }


}
