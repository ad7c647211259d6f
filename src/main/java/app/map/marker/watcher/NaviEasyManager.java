/*
 * Connects a route-matching engine to UI listeners. It keeps the original and current RouteData,
 * feeds locations and pushed points into the RouteProgressMatcher, and receives the engine's
 * callbacks through the inner NaviEventForwarder. The forwarder wraps each callback in a Message
 * with a numeric what code and sends it to eventHandler, whose handleMessage passes it on to
 * primaryListener, secondaryListener or routeCallback, so listener calls run on the looper of the
 * thread that built the manager. Traffic segments, given as a list or as parsed bytes, are matched
 * against the current route and the result returns through the same handler, where it turns on
 * index remapping through offRouteFlag. setRoute and clearRoute reset the shared per-route state,
 * and startNavi must follow setRoute because it hands currentRoute to the engine.
 */
package app.map.marker.watcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.didi.hawaii.net.NetUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.util.NavLog;

import app.nav.base.util.AppLog;
import app.util.StringUtils;
import app.navi.camera.AttachedPointInfo;
import app.navi.camera.BitmapTools;
import app.navi.camera.DebugLog;
import app.navi.camera.EyeInfo;
import app.navi.camera.NavEventListener;
import app.navi.camera.PassPointAction;
import app.nav.engine.RouteMatcher;
import app.navi.camera.RoutePointKey;
import app.navigation.gps.GeometryUtils;
import app.navigation.gps.NavUiCallback;
import app.navigation.gps.RouteProgressMatcher;
import app.nav.engine.guide.match.core.WayOutDetector;
import app.nav.guidance.model.LaneInfo;
import app.nav.engine.guide.model.lane.LimitInfo;
import nav.telemetry.events.NavOmegaReporter;
import app.navi.camera.model.route.RouteData;
import app.nav.engine.route.data.RouteSection;
import nav.route.order.OrderRouteRequester;
import nav.route.order.RouteResponseHandler;
import navi.model.NaviInfo;
import navi.model.event.IntPair;
import navi.model.event.TrafficEvent;
import navi.route.data.RouteDownloader;
import navi.route.dynamic.CarPositionEvent;
import app.nav.sdk.outer.model.GuideConfig;
import navi.route.dynamic.GuideListener;
import navi.route.dynamic.LaneEvent;
import app.nav.sdk.outer.model.NaviLocation;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;
import navi.route.dynamic.TtsEvent;
import navi.route.dynamic.TtsListener;
import navi.route.util.LatLngConverter;
import app.nav.service.route.RouteResult;
import app.nav.service.route.TrafficItem;
import app.nav.service.trace.LocationRecord;

import java.util.ArrayList;
import java.util.List;

public class NaviEasyManager {
   public Bitmap laneBgLeft;
   public Bitmap laneBgMiddle;
   public Bitmap laneBgRight;
   /**
    * Written by NaviEventForwarder.updateInt directly on the engine's calling thread, not through
    * eventHandler, so it can change between handler messages.
    */
   public int remainDistance;
   /**
    * Set only by a non-off-route setRoute, so an off-route replan replaces currentRoute but keeps
    * this first route; clearRoute nulls both.
    */
   public RouteData originalRoute = null;
   /**
    * Its route id is compared against incoming event ids (updateAttach, dispatchPendingStatus,
    * case 1025) so events for a route that has since been replaced are dropped.
    */
   public RouteData currentRoute = null;
   public List<Point> points = new ArrayList<>();
   public GuideListener primaryListener = null;
   public NavEventListener routeCallback = null;
   public GuideListener secondaryListener = null;
   public CameraCallback offRouteListener = null;
   public OrderRouteRequester stateTracker = null;
   public TtsListener voiceListener = null;
   /**
    * When true (the default), onVoiceBroadcast passes the "[p0]" marker through to the TTS
    * listener; when false it replaces each occurrence with a full-width comma.
    */
   public boolean keepPlaceholder = true;
   public final RouteProgressMatcher engine = new RouteProgressMatcher();
   public final GeometryUtils geoHelper = new GeometryUtils();
   /**
    * Holds the same literal marker that onVoiceBroadcast looks for in subtitles.
    */
   public final String placeholder;
   /**
    * Updated from each 1001 message with the attach point's wayPointCount, which is already
    * remapped by routeMatcher when offRouteFlag is set; reset to 0 by setRoute and clearRoute.
    */
   public int routeStepIndex;
   public int lastIndex;
   /**
    * Both timestamps use SystemClock.uptimeMillis through uptime(), not wall-clock time, and are
    * restamped by setRoute, startNavi and simulateNavi.
    */
   public long startTime;
   public long lastUpdateTime;
   public Context appContext;
   /**
    * Holds the attached location from the latest 1001 message, but only when that attach was valid
    * and had a destination; otherwise it is reset to null.
    */
   public LatLng lastLocation;
   /**
    * A shallow copy of the last segment list dispatched against a route, returned by
    * getPendingSegments; it is not cleared by setRoute or clearRoute.
    */
   public ArrayList<TrafficEvent> pendingSegments;
   /**
    * Replaced wholesale by a 1026 message and emptied (not nulled) on setRoute and clearRoute.
    */
   public ArrayList<IntPair> cachedEvents;
   /**
    * Created lazily by the first dispatchSegments call and reused afterwards; it also maps indexes
    * in updateAttach and dispatchPendingStatus once offRouteFlag is set.
    */
   public RouteMatcher routeMatcher;
   /**
    * Set to true when a segment match returns points (case 1025); while true, attach and crossing
    * indexes are passed through routeMatcher.identity. Only setRoute and clearRoute clear it.
    */
   public boolean offRouteFlag;
   public NaviOptions naviOptions;
   public String routeTag;
   /**
    * Passes a way-out event to the onWayOut of both guide listeners first, then hands the full
    * info to offRouteListener; each target is skipped if null.
    */
   public CameraCallback offRouteCallback;
   public RouteResponseHandler routeCodec;
   public Handler eventHandler;
   /**
    * Lane sizes in pixels are filled in once by initLaneBitmaps and stay 0 until then, so
    * composeLaneBitmap depends on that call having run.
    */
   public int sideLaneWidth;
   public int middleLaneWidth;
   public int laneHeight;
   /**
    * Set after the first initLaneBitmaps call with a non-null context, even if some background
    * loads returned null, so failed loads are not retried.
    */
   public boolean laneBitmapsReady;
   /**
    * Final and built in the constructor before initSdk, because initSdk registers it with the
    * engine.
    */
   public final NaviEasyManager.NaviEventForwarder naviCallback;
   public RouteDownloader sessionConfig;
   public Handler mainHandler;

   public NaviEasyManager(Context context) {
      // The constructor assigns every field before initSdk runs last, so eventHandler and
      // naviCallback exist before the engine can call back into them.
      this.placeholder = "[p0]";
      this.routeStepIndex = 0;
      this.lastIndex = 0;
      this.startTime = 0L;
      this.lastUpdateTime = 0L;
      this.appContext = null;
      this.lastLocation = null;
      this.pendingSegments = null;
      this.cachedEvents = null;
      this.routeMatcher = null;
      this.offRouteFlag = false;
      this.naviOptions = null;
      this.routeTag = "";
      this.offRouteCallback = new CameraCallback() {
         @Override
         public void onOffRoute(WayOutDetector.WayOutInfo info) {
            DebugLog.log("onOffRoute");
            if (NaviEasyManager.this.primaryListener != null) {
               NaviEasyManager.this.primaryListener.onWayOut(info.wayOutKind);
            }

            if (NaviEasyManager.this.secondaryListener != null) {
               NaviEasyManager.this.secondaryListener.onWayOut(info.wayOutKind);
            }

            if (NaviEasyManager.this.offRouteListener != null) {
               NaviEasyManager.this.offRouteListener.onOffRoute(info);
            }

         }
      };
      this.routeCodec = new RouteResponseHandler(null);
      // A Handler with no Looper argument binds to the constructing thread's Looper; on a thread
      // without one, Android's Handler throws, so the manager must be built on a looper thread
      // such as the main thread.
      this.eventHandler = new Handler() {
         @Override
         public void handleMessage(Message message) {
            super.handleMessage(message);
            // Each case below follows one pattern: read the payload from obj, arg1 or the Bundle,
            // then call the same method on primaryListener and then on secondaryListener, skipping
            // whichever is null; unknown what codes are ignored.
            if (message != null) {
               switch (message.what) {
                  case 1001:
                     CameraRecord record = (CameraRecord) message.obj;
                     // params is null when updateAttach had no status, and in that case
                     // routeStepIndex keeps its previous value while lastLocation is cleared
                     // below.
                     if (record.params != null) {
                        NaviEasyManager.this.routeStepIndex = record.params.wayPointCount;
                     }
                     // passengerRoute carries the status's isValidAttach flag, so only a valid
                     // attach with an attached point updates lastLocation.
                     if (record.params != null && record.params.passengerRoute && record.params.destination != null) {
                        NaviEasyManager.this.lastLocation = record.params.destination;
                     } else {
                        NaviEasyManager.this.lastLocation = null;
                     }

                     // routeCallback receives the full record (params, counters, attached flag),
                     // while secondaryListener gets only params and counters, with an empty id
                     // string.
                     if (NaviEasyManager.this.routeCallback != null) {
                        NaviEasyManager.this.routeCallback.onRouteReady(record.params, record.counters, record.attached);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setRouteInfo("", record.params, record.counters);
                     }
                     break;
                  case 1002:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.clear();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.clear();
                     }
                     break;
                  case 1003:
                     // arg1 carries the boolean as 1 or 0 because Message's int fields avoid
                     // boxing; any other value reads as false.
                     boolean running = message.arg1 == 1;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.setRunning(running);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setRunning(running);
                     }
                     break;
                  case 1004:
                     if (NaviEasyManager.this.primaryListener != null) {
                        // arg1 is never 0 here, because setLongArray raises a 0 value to 1 before
                        // sending; the array travels in the Bundle under "sections".
                        NaviEasyManager.this.primaryListener.setLongArray("", message.arg1, message.getData().getLongArray("sections"));
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setLongArray("", message.arg1, message.getData().getLongArray("sections"));
                     }
                     break;
                  case 1005:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.setText("", (String) message.obj);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setText("", (String) message.obj);
                     }
                     break;
                  case 1006:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.addInt("", message.arg1);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.addInt("", message.arg1);
                     }
                     break;
                  case 1007:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.setIntValue("", message.arg1);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setIntValue("", message.arg1);
                     }
                     break;
                  case 1008:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.reset();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.reset();
                     }
                     break;
                  case 1009:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.release();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.release();
                     }
                     break;
                  case 1010:
                     Drawable image = (Drawable) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.showImage("", image);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.showImage("", image);
                     }
                     break;
                  case 1011:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.dismiss();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.dismiss();
                     }
                     break;
                  case 1012:
                     LaneEvent laneEvent = (LaneEvent) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.showLane("", laneEvent);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.showLane("", laneEvent);
                     }
                     break;
                  case 1013:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.hide();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.hide();
                     }
                     break;
                  case 1014:
                     // obj may be null, and then both listeners get a null list instead of an
                     // empty one.
                     Object routesObj = message.obj;
                     ArrayList routes;
                     if (routesObj != null) {
                        routes = (ArrayList) routesObj;
                     } else {
                        routes = null;
                     }

                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.showRoutes("", routes);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.showRoutes("", routes);
                     }
                     break;
                  case 1015:
                     Object pointObj = message.obj;
                     RoutePoint routePoint;
                     if (pointObj != null) {
                        routePoint = (RoutePoint) pointObj;
                     } else {
                        routePoint = null;
                     }

                     // Each listener receives the route point and then finish(), in that order; a
                     // 1015 sent by showTitle carries no obj, so both listeners get a null point.
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.setRoutePoint(routePoint);
                        NaviEasyManager.this.primaryListener.finish();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setRoutePoint(routePoint);
                        NaviEasyManager.this.secondaryListener.finish();
                     }
                     break;
                  case 1018:
                     Drawable icon = (Drawable) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.showIcon("", icon);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.showIcon("", icon);
                     }
                     break;
                  case 1019:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.dismissAll();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.dismissAll();
                     }
                     break;
                  case 1020:
                     NavArrivedEventBackInfo arrivedInfo = (NavArrivedEventBackInfo) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.notifyArrived(arrivedInfo);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.notifyArrived(arrivedInfo);
                     }
                     break;
                  case 1021:
                     boolean paused;
                     // Same 1/0 encoding as case 1003; the following case 1022 uses it too.
                     if (message.arg1 == 1) {
                        paused = true;
                     } else {
                        paused = false;
                     }

                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.setPaused(paused);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setPaused(paused);
                     }
                     break;
                  case 1022:
                     boolean visible;
                     if (message.arg1 == 1) {
                        visible = true;
                     } else {
                        visible = false;
                     }

                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.setShowVisible(visible);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setShowVisible(visible);
                     }
                     break;
                  case 1024:
                     NaviInfo naviInfo = (NaviInfo) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.showNaviInfo(naviInfo);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.showNaviInfo(naviInfo);
                     }
                     break;
                  case 1025:
                     RouteMatcher.MatchResult matchResult = (RouteMatcher.MatchResult) message.obj;
                     // The route id is checked again at handling time because setRoute or
                     // clearRoute may have changed currentRoute after dispatchSegments posted this
                     // result.
                     if (matchResult != null && NaviEasyManager.this.currentRoute != null && NaviEasyManager.this.currentRoute.getRouteId() != null && NaviEasyManager.this.currentRoute.getRouteId().equals(matchResult.routeId)) {
                        if (matchResult.points != null) {
                           // The flag must be set before dispatchPendingStatus, so the replayed
                           // attach status is already remapped through routeMatcher.identity.
                           NaviEasyManager.this.offRouteFlag = true;
                           // dispatchPendingStatus only queues new 1001 and 4001 messages, so
                           // listeners see the point update below before the replayed status.
                           NaviEasyManager.this.naviCallback.dispatchPendingStatus();
                        }

                        // convertGeoPoints returns null for a null or empty point list, so
                        // listeners may receive null points together with the index list.
                        ArrayList matchedPoints = NaviEasyManager.this.convertGeoPoints(matchResult.points);
                        if (NaviEasyManager.this.primaryListener != null) {
                           NaviEasyManager.this.primaryListener.updatePoints(matchResult.pointIndexes, matchedPoints);
                        }

                        if (NaviEasyManager.this.secondaryListener != null) {
                           NaviEasyManager.this.secondaryListener.updatePoints(matchResult.pointIndexes, matchedPoints);
                        }
                     }
                     break;
                  case 1026:
                     // A cast with no copy: the sender's list object becomes cachedEvents, and
                     // setRoute and clearRoute then clear that same list.
                     NaviEasyManager.this.cachedEvents = (ArrayList) message.obj;
                     break;
                  case 1029:
                     CarPositionEvent carPosition = (CarPositionEvent) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.showCarPosition(carPosition);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.showCarPosition(carPosition);
                     }
                     break;
                  case 1030:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.notifyUpdate();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.notifyUpdate();
                     }
                     break;
                  case 1033:
                     String toast = (String) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.showToast(toast);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.showToast(toast);
                     }
                     break;
                  case 1035:
                     NavArrivedEventBackInfo arrivedEvent = (NavArrivedEventBackInfo) message.obj;
                     if (NaviEasyManager.this.primaryListener != null) {
                        // This case calls getRouteId on the payload, so a 1035 message must carry
                        // a non-null NavArrivedEventBackInfo, as showArrived is expected to send.
                        NaviEasyManager.this.primaryListener.onArrived(arrivedEvent.getRouteId(), arrivedEvent);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.onArrived(arrivedEvent.getRouteId(), arrivedEvent);
                     }
                     break;
                  case 1036:
                     if (NaviEasyManager.this.primaryListener != null) {
                        NaviEasyManager.this.primaryListener.reload();
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.reload();
                     }
                     break;
                  case 2001:
                     if (NaviEasyManager.this.primaryListener != null) {
                        // obj is the Boolean boxed by setLayerVisible and is unboxed here for each
                        // listener.
                        NaviEasyManager.this.primaryListener.setLayerVisible((Boolean) message.obj);
                     }

                     if (NaviEasyManager.this.secondaryListener != null) {
                        NaviEasyManager.this.secondaryListener.setLayerVisible((Boolean) message.obj);
                     }
                     break;
                  case 4001:
                     // Only routeCallback receives this case; it is posted by
                     // dispatchPendingStatus with params built from the last valid attach.
                     RouteParams routeParams = (RouteParams) message.obj;
                     if (NaviEasyManager.this.routeCallback != null) {
                        NaviEasyManager.this.routeCallback.onRouteChanged(routeParams);
                     }
               }

            }
         }
      };
      this.sideLaneWidth = 0;
      this.middleLaneWidth = 0;
      this.laneHeight = 0;
      this.laneBitmapsReady = false;
      this.naviCallback = new NaviEasyManager.NaviEventForwarder();
      this.sessionConfig = null;
      this.mainHandler = null;
      // With a null context, initSdk does nothing: appContext stays null, the engine has no UI
      // listener, and lane bitmaps are never built.
      this.initSdk(context);
   }

   private int dpToPx(Context context, float dp) {
      // Rounds to the nearest pixel by adding 0.5 before truncating; for example 35 dp at density
      // 2.0 gives 70.5 and then 70, and 44 dp at density 3.0 gives 132.5 and then 132.
      return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   private Bitmap loadLaneBitmap(Context context, String name, int width, int height) {
      if (name != null && context != null) {
         // Draws the drawable scaled to exactly width by height into a new ARGB_8888 bitmap;
         // returns null for a null name or context, or when the resource cannot be loaded.
         Drawable drawable = DebugLog.loadDrawable(context, name);
         if (drawable == null) {
            return null;
         } else {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
         }
      } else {
         return null;
      }
   }

   private Bitmap buildLaneBitmap(LaneInfo laneInfo) {
      if (laneInfo != null) {
         // Requires a non-empty arrow and subArrow of equal length, one character per lane; any
         // other input yields null, so the lane event is sent without a bitmap.
         String arrow = laneInfo.arrow;
         if (arrow != null && arrow.length() != 0) {
            String subArrow = laneInfo.subArrow;
            if (subArrow != null && subArrow.length() != 0) {
               int length = laneInfo.arrow.length();
               if (laneInfo.subArrow.length() != length) {
                  return null;
               }

               char[] arrows = laneInfo.arrow.toCharArray();
               char[] empty = "".toCharArray();
               String subArrowText = laneInfo.subArrow;
               char[] subArrows = subArrowText != null && subArrowText.length() > 0 ? laneInfo.subArrow.toCharArray() : empty;
               // busLanes is read outside the try below, so it must be non-null when both arrow
               // strings are present; it may be shorter than arrow, since buildLaneBitmaps treats
               // missing flags as "not bus".
               char[] busFlags = laneInfo.busLanes.toCharArray();
               // Backgrounds and lane sizes are loaded on first use, so composeLaneBitmap below
               // has widths and heights to work with.
               this.initLaneBitmaps(this.appContext);
               Bitmap[] laneBitmaps = this.buildLaneBitmaps(arrows, subArrows, busFlags);
               try {
                  // Any exception while composing, such as a zero-sized bitmap when lane sizes
                  // were never set, turns into a null bitmap.
                  return this.composeLaneBitmap(laneBitmaps);
               } catch (Exception e) {
                  return null;
               }
            }
         }
      }

      return null;
   }

   private void initLaneBitmaps(Context context) {
      if (context != null) {
         if (!this.laneBitmapsReady) {
            // Side lanes are 35 dp wide and middle lanes 32 dp, all 44 dp high; at density 2.0
            // that is 70, 64 and 88 pixels.
            this.sideLaneWidth = this.dpToPx(context, 35.0F);
            this.middleLaneWidth = this.dpToPx(context, 32.0F);
            this.laneHeight = this.dpToPx(context, 44.0F);
            this.laneBgLeft = this.loadLaneBitmap(context, "lane_bg_left.9.png", this.sideLaneWidth, this.laneHeight);
            this.laneBgRight = this.loadLaneBitmap(context, "lane_bg_right.9.png", this.sideLaneWidth, this.laneHeight);
            this.laneBgMiddle = this.loadLaneBitmap(context, "lane_bg_middle.9.png", this.middleLaneWidth, this.laneHeight);
            this.laneBitmapsReady = true;
         }

      }
   }

   private String laneImageName(char arrow, char subArrow, boolean bus) {
      // Builds "lane_" plus the lowercased arrow char, then "_bus" for a bus lane or "_" plus the
      // lowercased sub-arrow unless it is '0'. For example ('X','0',false) gives "lane_x.png",
      // ('X','Y',false) gives "lane_x_y.png", and ('X','Y',true) gives "lane_x_bus.png", so bus
      // lanes ignore the sub-arrow.
      StringBuffer buffer = new StringBuffer("lane_");
      buffer.append(String.valueOf(arrow).toLowerCase());
      if (bus) {
         buffer.append("_bus.png");
      } else {
         if (subArrow != '0') {
            buffer.append("_");
            buffer.append(String.valueOf(subArrow).toLowerCase());
         }

         buffer.append(".png");
      }

      return buffer.toString();
   }

   private Bitmap composeLaneBitmap(Bitmap[] laneBitmaps) {
      // Returns null for a null or empty array. The first and last lanes use sideLaneWidth and the
      // rest use middleLaneWidth; with 4 lanes at 70 and 64 px the total is 70+64+64+70 = 268 px.
      if (laneBitmaps != null && laneBitmaps.length >= 1) {
         int count = laneBitmaps.length;
         int totalWidth = 0;

         for (int i = 0; i < count; ++i) {
            int width;
            if (i != 0 && i != count - 1) {
               width = this.middleLaneWidth;
            } else {
               width = this.sideLaneWidth;
            }

            totalWidth += width;
         }

         // Fails if laneHeight or totalWidth is still 0, which is why buildLaneBitmap catches
         // exceptions around this call.
         Bitmap result = Bitmap.createBitmap(totalWidth, this.laneHeight, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(result);
         int left = 0;

         for (int i = 0; i < count; ++i) {
            Bitmap background;
            // Lane 0 gets the left background, the last lane the right one and the rest the middle
            // one; a single lane is both first and last, so it takes the left background and side
            // width only.
            if (i == 0) {
               background = this.laneBgLeft;
               if (background != null) {
                  canvas.drawBitmap(background, (float) left, 0.0F, null);
               }
            } else if (i == count - 1) {
               background = this.laneBgRight;
               if (background != null) {
                  canvas.drawBitmap(background, (float) left, 0.0F, null);
               }
            } else {
               background = this.laneBgMiddle;
               if (background != null) {
                  canvas.drawBitmap(background, (float) left, 0.0F, null);
               }
            }

            if (laneBitmaps[i] != null) {
               // Lane icons are drawn 4 px below the top of their background cell, and a null icon
               // leaves just the background.
               canvas.drawBitmap(laneBitmaps[i], (float) left, 4.0F, null);
            }

            int width;
            if (i != 0 && i != count - 1) {
               width = this.middleLaneWidth;
            } else {
               width = this.sideLaneWidth;
            }

            // Advances by the same width rule used for totalWidth, so the last cell ends exactly
            // at the bitmap's right edge.
            left += width;
         }

         canvas.save(31);
         canvas.restore();
         return result;
      } else {
         return null;
      }
   }

   /**
    * Static conversion that returns null when the result or its point list is null or empty;
    * otherwise every LatLng becomes a GeoPoint in routeData.geoPoints, in order.
    */
   public static NaviRoute buildNaviRoute(RouteResult result) {
      if (result != null) {
         ArrayList<LatLng> resultPoints = result.points;
         if (resultPoints != null && resultPoints.size() > 0) {
            RouteData routeData = new RouteData(result.routeType, 0);
            for (LatLng point : result.points) {
               routeData.geoPoints.add(DebugLog.toGeoPoint(point));
            }

            String routeId = result.routeId;
            // A null route id becomes "", which later id comparisons treat as empty, so events
            // keyed to this route are dropped; getCurrentRouteId returns 0 for it.
            routeData.setRouteId(routeId == null ? "" : routeId);
            routeData.source = 1;
            routeData.distance = result.distance;
            ArrayList<LatLng> wayPoints = result.wayPoints;
            // Both way-point lists must be non-empty; otherwise routeData keeps whatever way
            // points its constructor set up.
            if (wayPoints != null && result.wayPointExtras != null && wayPoints.size() > 0 && result.wayPointExtras.size() > 0) {
               routeData.wayPoints.clear();
               routeData.wayPointExtras.clear();
               // only the last way point and its extra are kept
               List targetPoints = routeData.wayPoints;
               ArrayList sourcePoints = result.wayPoints;
               targetPoints.add(sourcePoints.get(sourcePoints.size() - 1));
               ArrayList targetExtras = routeData.wayPointExtras;
               ArrayList sourceExtras = result.wayPointExtras;
               targetExtras.add(sourceExtras.get(sourceExtras.size() - 1));
            }

            routeData.time = result.time;
            routeData.startName = result.startName;
            routeData.endName = result.endName;
            routeData.startPoiId = result.startPoiId;
            routeData.endPoiId = result.endPoiId;
            routeData.naviType = result.naviType;
            List trafficItems = result.trafficItems;
            if (trafficItems != null && trafficItems.size() > 0) {
               // Flattened into triples per traffic item: item k fills trafficIndexes[3k], [3k+1]
               // and [3k+2] with startIndex, endIndex and level, so two items give six integers,
               // while trafficEvents keeps one positioned event per item at index k.
               ArrayList<Integer> trafficIndexes = new ArrayList<>();
               ArrayList<TrafficEvent> trafficEvents = new ArrayList<>();
               for (int index = 0; index < trafficItems.size(); ++index) {
                  TrafficItem item = (TrafficItem) trafficItems.get(index);
                  trafficIndexes.add(Integer.valueOf(item.startIndex));
                  trafficIndexes.add(Integer.valueOf(item.endIndex));
                  trafficIndexes.add(Integer.valueOf(item.level));
                  GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(item.position);
                  TrafficEvent event = new TrafficEvent();
                  event.point = geoPoint;
                  trafficEvents.add(event);
               }

               routeData.trafficIndexes = trafficIndexes;
               routeData.trafficEvents = trafficEvents;
            }

            RouteSection section = new RouteSection();
            section.setEndIndex(result.points.size() - 1);
            LimitInfo limitInfo = new LimitInfo();
            limitInfo.value = 60;
            section.setLimitInfo(limitInfo);
            return new RoutePlanDescriptor(routeData);
         }
      }

      return null;
   }

   private ArrayList<LatLng> convertGeoPoints(ArrayList<GeoPoint> geoPoints) {
      // Returns null for a null or empty list; otherwise null inputs, and points the converter
      // maps to null, are skipped, so the result can be shorter than the input.
      if (geoPoints == null) {
         return null;
      } else {
         int size = geoPoints.size();
         if (size <= 0) {
            return null;
         } else {
            ArrayList<LatLng> result = new ArrayList<>();

            for (int i = 0; i < size; ++i) {
               GeoPoint geoPoint = geoPoints.get(i);
               if (geoPoint != null) {
                  LatLng latLng = LatLngConverter.toLatLng(geoPoint);
                  if (latLng != null) {
                     result.add(latLng);
                  }
               }
            }

            return result;
         }
      }
   }

   private void initSdk(Context context) {
      if (context != null) {
         // Keeps the application context, not the caller's, so the manager does not hold an
         // Activity; every later bitmap load uses appContext.
         this.appContext = context.getApplicationContext();
         this.mainHandler = new Handler(context.getApplicationContext().getMainLooper());
         // Routes all engine UI callbacks into naviCallback, which is why naviCallback has to be
         // assigned before this call.
         this.engine.setUiListener(this.naviCallback);
         BitmapTools.init(context);
         NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
         // These values live in static fields of DebugLog, so building a second manager overwrites
         // them for every instance.
         DebugLog.sessionStart = 0L;
         DebugLog.deviceKey = LatLngConverter.readDeviceKey(context);
         DebugLog.channel = DebugLog.readChannel(context);
         DebugLog.buildId = DebugLog.readBuildId(context);
         // Created only once per manager, because initSdk runs only from the constructor.
         if (this.stateTracker == null) {
            this.stateTracker = new OrderRouteRequester(null);
         }

      }
   }

   private void dispatchSegments(ArrayList<TrafficEvent> segments, byte[] data) {
      // Does nothing without a current route id, so segments that arrive before setRoute are
      // neither cached nor matched.
      if (this.currentRoute != null && this.currentRoute.getRouteId() != null) {
         // ArrayList.clone is shallow: pendingSegments is a new list that holds the same
         // TrafficEvent objects.
         this.pendingSegments = (ArrayList) segments.clone();
         if (this.routeMatcher == null) {
            this.routeMatcher = new RouteMatcher();
         }

         RouteMatcher.MatchResult matchResult = this.routeMatcher.match(this.currentRoute, segments);
         // A match is posted only with non-null pointIndexes; case 1025 then checks the route id
         // again on the handler thread before applying it.
         if (matchResult != null && matchResult.pointIndexes != null && this.currentRoute != null && this.currentRoute.getRouteId() != null) {
            Message message = this.eventHandler.obtainMessage();
            message.obj = matchResult;
            message.what = 1025;
            this.eventHandler.sendMessage(message);
         }
      }

   }

   private long uptime() {
      // Milliseconds since boot, excluding deep sleep, whereas markRouteStart uses wall-clock
      // time.
      return SystemClock.uptimeMillis();
   }

   public int distanceBetween(LatLng from, LatLng to) {
      return GeometryUtils.distanceBetweenLatLngs(from, to);
   }

   public void markArrivedDestination() {
      NavLog.log("keepnv", "set boArrivedDestination=true");
      // Sets a static flag in LatLngConverter, so it affects every manager, and nothing in this
      // class resets it.
      LatLngConverter.arrivedDestination = true;
   }

   public void pushLocation(LatLng latLng, int prePointIndex, int index, float direction) {
      AttachedPointInfo pointInfo = new AttachedPointInfo();
      // Degrees become integer micro-degrees by truncation; for example latitude 39.9 gives
      // 39900000.
      pointInfo.location = new GeoPoint((int) (latLng.latitude * 1000000.0D), (int) (latLng.longitude * 1000000.0D));
      pointInfo.distance = direction;
      // The pushed point counts as an already valid attach on its own location, with zero speed
      // and a wall-clock timestamp, and it goes straight to the engine's matcher.
      pointInfo.isValidAttach = true;
      pointInfo.attached = pointInfo.location;
      pointInfo.speed = 0.0F;
      pointInfo.prePointIndex = prePointIndex;
      pointInfo.direction = direction;
      pointInfo.timestamp = System.currentTimeMillis();
      pointInfo.index = index;
      this.engine.dispatchMatch(pointInfo);
   }

   public void setRouteCallback(NavEventListener listener) {
      this.routeCallback = listener;
   }

   public void setRoute(RoutePlanDescriptor route, boolean isOffRoute) {
      NavLog.log("keepnv", "setRoute route:" + (route == null) + " isOffRoute:" + isOffRoute);
      NavLog.log("keepnv", "setRoute naviRouteOrinal:" + route);
      if (route != null) {
         // An off-route replan (isOffRoute true) replaces only currentRoute, so originalRoute
         // still holds the first route.
         if (!isOffRoute) {
            this.originalRoute = route.routeData;
         }

         this.currentRoute = route.routeData;
         // Resets the per-route state read by the handler and the forwarder; the engine does not
         // get the route until startNavi.
         if (this.cachedEvents != null) {
            this.cachedEvents.clear();
         }

         this.routeStepIndex = 0;
         this.lastLocation = null;
         this.lastIndex = 0;
         this.offRouteFlag = false;
         this.startTime = this.uptime();
         this.lastUpdateTime = this.uptime();
      }
   }

   public void onVoiceBroadcast(NaviInfo info) {
      if (this.voiceListener != null && info != null) {
         String text = info.subtitle;
         // keepPlaceholder defaults to true; when false, subtitle must be non-null, because
         // replace is called on it.
         if (!this.keepPlaceholder) {
            text = text.replace("[p0]", "，");
         }

         StringBuilder builder = new StringBuilder();
         String path;
         // Only level 1 broadcasts get an audio path, "navi/nav_start.wav"; for every other level
         // the path is null and only the text is spoken.
         if (info.level == 1) {
            builder.append("navi/");
            builder.append("nav_start.wav");
            path = builder.toString();
         } else {
            path = null;
         }

         TtsEvent event = new TtsEvent();
         event.title = info.title;
         event.text = text;
         event.path = path;
         event.level = info.level;
         event.type = info.type;
         this.voiceListener.speak(event);
         AppLog.info("SDK语音播报回调", event.text);
      }
   }

   public void setGuideConfig(GuideConfig config) {
      LatLngConverter.guideConfig = config;
   }

   public void onLocationChanged(NaviLocation location, int status, String message) {
      // status and message are ignored; only the coordinates, accuracy, bearing, provider and time
      // are copied, and location must be non-null.
      LocationRecord record = new LocationRecord();
      record.longitude = location.getLongitude();
      record.latitude = location.getLatitude();
      record.accuracy = location.accuracy;
      record.bearing = location.bearing;
      record.provider = location.provider;
      record.time = location.getTime();
      this.engine.onLocation(record);
   }

   public void setPrimaryListener(GuideListener listener) {
      this.primaryListener = listener;
   }

   public void setVoiceListener(TtsListener listener) {
      this.voiceListener = listener;
      // A newly set listener is stopped at once, before any speak call reaches it.
      if (this.voiceListener != null) {
         this.voiceListener.stop();
      }

   }

   public void setSdkTag(String tag) {
      DebugLog.sdkTag = tag;
   }

   public void onRouteInfo(String routeId, int code, String info) {
   }

   public void setSegments(List<TrafficEvent> segments) {
      if (segments != null) {
         // Copies into a new list so the caller's list is not held, then matches the copy; a null
         // list is ignored.
         ArrayList<TrafficEvent> copy = new ArrayList<>();
         copy.addAll(segments);
         this.dispatchSegments(copy, null);
      }
   }

   public void parseRouteData(byte[] data) {
      // The codec's segments field is read only after parse returns non-null, so it must reflect
      // this parse; a null result sends nothing.
      byte[] parsed = this.routeCodec.parse(data);
      if (parsed != null) {
         this.dispatchSegments(this.routeCodec.segments, parsed);
      }
   }

   // '1' in busFlags marks a bus lane; missing images fall back to the default lane image
   public Bitmap[] buildLaneBitmaps(char[] arrows, char[] subArrows, char[] busFlags) {
      Bitmap[] bitmaps = null;
      if (arrows != null && subArrows != null) {
         int length = arrows.length;
         if (subArrows.length != length) {
            return null;
         }

         bitmaps = new Bitmap[length];
         for (int i = 0; i < length; ++i) {
            boolean bus;
            try {
               // busFlags can be shorter than arrows, or null: the index or null error is caught
               // and that lane is treated as not a bus lane.
               if (busFlags[i] == '1') {
                  bus = true;
               } else {
                  bus = false;
               }
            } catch (Exception e) {
               bus = false;
            }

            String name = this.laneImageName(arrows[i], subArrows[i], bus);
            // If the specific image is missing, it falls back to "lane_d_bus.png" or "lane_d.png";
            // the entry stays null if that also fails, and composeLaneBitmap then draws only the
            // background.
            bitmaps[i] = DebugLog.loadBitmap(this.appContext, name, false);
            if (bitmaps[i] != null) {
               bitmaps[i] = BitmapTools.process(bitmaps[i]);
            } else {
               if (bus) {
                  bitmaps[i] = DebugLog.loadBitmap(this.appContext, "lane_d_bus.png", false);
               } else {
                  bitmaps[i] = DebugLog.loadBitmap(this.appContext, "lane_d.png", false);
               }

               if (bitmaps[i] != null) {
                  bitmaps[i] = BitmapTools.process(bitmaps[i]);
               }
            }
         }
      }

      return bitmaps;
   }

   public ArrayList<TrafficEvent> getPendingSegments() {
      return this.pendingSegments;
   }

   public void setSecondaryListener(GuideListener listener) {
      this.secondaryListener = listener;
   }

   public Context getContext() {
      return this.appContext;
   }

   public void markRouteStart() {
      DebugLog.sessionStart = System.currentTimeMillis();
   }

   public void clearRoute() {
      // Unlike setRoute, this also nulls originalRoute and leaves startTime and lastUpdateTime
      // unchanged; pendingSegments and routeMatcher are kept.
      NavLog.log("keepnv", "clearRoute");
      NavLog.log("keepnv", "clearRoute naviRouteOrinal=null");
      this.originalRoute = null;
      this.currentRoute = null;
      if (this.cachedEvents != null) {
         this.cachedEvents.clear();
      }

      this.routeStepIndex = 0;
      this.lastLocation = null;
      this.lastIndex = 0;
      this.offRouteFlag = false;
   }

   public long getCurrentRouteId() {
      // Parses the string route id as a long, so "12345" gives 12345; a null, empty or non-numeric
      // id raises NumberFormatException, which is caught, logged and returned as 0, as is a null
      // route.
      RouteData route = this.currentRoute;
      String logText;
      if (route != null) {
         try {
            return Long.valueOf(route.getRouteId());
         } catch (Exception e) {
            logText = "getCurrentRouteId exception routeId:" + route.getRouteId();
         }
      } else {
         logText = "getCurrentRouteId null";
      }

      DebugLog.log(logText);
      return 0L;
   }

   public String getVersion() {
      return "0.0.5";
   }

   public void simulateNavi() {
      DebugLog.log("simulateNavi");
      // Only restamps the timers for an existing route; unlike startNavi, the route is not handed
      // to the engine.
      if (this.currentRoute != null) {
         this.startTime = this.uptime();
         this.lastUpdateTime = this.uptime();
      }
   }

   public void startNavi() {
      DebugLog.log("startNavi");
      // Without a current route the start failure is reported and the engine is left untouched, so
      // setRoute must come first.
      if (this.currentRoute == null) {
         NavOmegaReporter.reportNavStartFail("NavigationEasyManager:this.naviRouteCurrent == null");
      } else {
         this.engine.setRoute(this.currentRoute);
         this.startTime = this.uptime();
         this.lastUpdateTime = this.uptime();
      }
   }

   public void stopNavi() {
      DebugLog.log("stopNavi");
      // Only the engine is stopped; the route fields stay set until clearRoute.
      this.engine.stop();
   }

   public void stopSimulateNavi() {
      DebugLog.log("stopSimulateNavi");
   }

   /**
    * Runs on whatever thread the engine calls back on and turns each callback into a message for
    * eventHandler; the four fields hold the last attach status and crossing so
    * dispatchPendingStatus can replay them.
    */
   public class NaviEventForwarder implements NavUiCallback {
      public String routeId;
      public AttachedPointInfo lastStatus;
      public PassPointAction lastCross;
      public AttachedPointInfo lastValidStatus;

      public NaviEventForwarder() {
      }

      @Override
      public int processEvent(NaviInfo info) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.obj = info;
         message.what = 1024;
         NaviEasyManager.this.eventHandler.sendMessage(message);
         // Always reports 1 to the engine once the info has been queued.
         return 1;
      }

      @Override
      public void addText(String id, String text) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         // Sends code 1033, which listeners receive through showToast; the id is dropped.
         message.what = 1033;
         message.obj = text;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void setText(String id, String text) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.obj = text;
         message.what = 1005;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void playVoice(String text) {
      }

      @Override
      public void addInt(String id, int value) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.arg1 = value;
         message.what = 1006;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void setIntValue(String id, int value) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.arg1 = value;
         message.what = 1007;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void setLongArray(String id, int value, long[] sections) {
         // 0 is raised to 1 before sending, so listeners never see 0; for example (id, 0, arr)
         // arrives as arg1 1 with the same array.
         if (value == 0) {
            value = 1;
         }

         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.arg1 = value;
         Bundle bundle = new Bundle();
         bundle.putLongArray("sections", sections);
         message.setData(bundle);
         message.what = 1004;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void updateInt(String id, int value) {
         // Stored directly rather than posted, so it is written on the engine's thread.
         NaviEasyManager.this.remainDistance = value;
      }

      @Override
      public void setDistance(int value) {
      }

      @Override
      public void showText(String text) {
      }

      @Override
      public void updateAttach(String id, AttachedPointInfo status, PassPointAction cross, boolean attached) {
         // An event for any route other than currentRoute also clears lastValidStatus, so a later
         // dispatchPendingStatus cannot replay a stale valid point.
         if (StringUtils.isEmpty(id) || NaviEasyManager.this.currentRoute == null || !id.equals(NaviEasyManager.this.currentRoute.getRouteId())) {
            this.lastValidStatus = null;
         } else {
            this.routeId = id;
            this.lastStatus = status;
            this.lastCross = cross;
            // lastStatus always tracks the newest status, while lastValidStatus changes only on a
            // valid attach, so it keeps the last good point across invalid updates.
            if (status != null && status.isValidAttach) {
               this.lastValidStatus = status;
            }

            CameraRecord record = new CameraRecord();
            if (status != null) {
               // routeFlags keeps the raw prePointIndex, while wayPointCount is remapped through
               // routeMatcher when offRouteFlag is set, so listeners get both the original and the
               // mapped index.
               RouteParams params = new RouteParams();
               params.destination = LatLngConverter.toLatLng(status.attached);
               params.startHeading = status.direction;
               params.passengerRoute = status.isValidAttach;
               params.origin = LatLngConverter.toLatLng(status.location);
               params.wayPointCount = status.prePointIndex;
               params.endHeading = status.speed;
               params.mode = status.index;
               params.routeFlags = params.wayPointCount;
               if (NaviEasyManager.this.offRouteFlag && NaviEasyManager.this.routeMatcher != null) {
                  params.wayPointCount = NaviEasyManager.this.routeMatcher.identity(params.wayPointCount);
               }

               record.params = params;
            }

            // Only turnType, taken from the crossing's pointIndex, is remapped through
            // routeMatcher when offRouteFlag is set; the other counters pass unchanged.
            if (cross != null) {
               RouteCounters counters = new RouteCounters();
               counters.remainingTime = cross.actionLength;
               counters.remainingDistance = cross.endIndex;
               counters.turnType = cross.pointIndex;
               counters.laneCount = cross.startIndex;
               counters.segmentIndex = cross.actionType;
               if (NaviEasyManager.this.offRouteFlag && NaviEasyManager.this.routeMatcher != null) {
                  counters.turnType = NaviEasyManager.this.routeMatcher.identity(counters.turnType);
               }

               record.counters = counters;
            }

            record.attached = attached;
            // Sent only while routeId still matches currentRoute; record.params or record.counters
            // is null when the status or crossing was null.
            if (!StringUtils.isEmpty(this.routeId) && NaviEasyManager.this.currentRoute != null && this.routeId.equals(NaviEasyManager.this.currentRoute.getRouteId())) {
               Message message = NaviEasyManager.this.eventHandler.obtainMessage();
               message.obj = record;
               message.what = 1001;
               NaviEasyManager.this.eventHandler.sendMessage(message);
            }
         }

      }

      @Override
      public void onProgress(int value) {
      }

      @Override
      public void clear() {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.what = 1002;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void onIdle() {
      }

      @Override
      public void onArrived(String id, NavArrivedEventBackInfo info) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.what = 1020;
         message.obj = info;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showDialog(String id, RoutePointKey pointKey) {
         CarPositionEvent event = new CarPositionEvent();
         // A null pointKey still posts an event with the default index and coordinates; otherwise
         // E6 integers are scaled back to degrees, so 39900000 gives 39.9.
         if (pointKey != null) {
            event.index = pointKey.index;
            event.latitude = (double) pointKey.point.getLatitudeE6() / 1000000.0D;
            event.longitude = (double) pointKey.point.getLongitudeE6() / 1000000.0D;
         }

         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.obj = event;
         message.what = 1029;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void onHide(String id) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.what = 1013;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showWarning(String id) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.what = 1011;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void onUpdate(String id) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.what = 1030;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showTip(String text) {
      }

      @Override
      public void showRoute(String id, EyeInfo eyeInfo) {
         // eyeInfo must be non-null, since its fields are read without a check; the resulting
         // point goes out as code 1015.
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         RoutePoint routePoint = new RoutePoint();
         routePoint.segmentIndex = eyeInfo.eyeType;
         routePoint.pointIndex = eyeInfo.speed;
         routePoint.position = LatLngConverter.toLatLng(eyeInfo.mapPoint);
         message.obj = routePoint;
         message.what = 1015;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showRouteChange(boolean changed, int index, EyeInfo eyeInfo) {
      }

      @Override
      public void showLane(String id, LaneInfo laneInfo) {
         // laneInfo must be non-null. arrowCount stays at its default when arrow is null, and the
         // lane bitmap is built here on the engine's thread before the event is posted.
         LaneEvent event = new LaneEvent();
         event.flag = laneInfo.flag;
         String arrow = laneInfo.arrow;
         event.arrow = arrow;
         if (arrow != null) {
            event.arrowCount = arrow.length();
         }

         event.point = LatLngConverter.toLatLng(laneInfo.point);
         event.startIndex = laneInfo.startIndex;
         event.bitmap = NaviEasyManager.this.buildLaneBitmap(laneInfo);
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.obj = event;
         message.what = 1012;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showRoutes(String id, ArrayList<EyeInfo> eyeInfos) {
         ArrayList routePoints = new ArrayList<>();
         // Entries that are null or have no mapPoint are dropped, and an empty list is still
         // posted, so listeners are told there are no points; eyeInfos itself must be non-null.
         int size = eyeInfos.size();

         for (int i = 0; i < size; ++i) {
            EyeInfo eyeInfo = eyeInfos.get(i);
            if (eyeInfo != null) {
               RoutePoint routePoint = new RoutePoint();
               routePoint.segmentIndex = eyeInfo.eyeType;
               routePoint.pointIndex = eyeInfo.speed;
               if (eyeInfo.mapPoint != null) {
                  routePoint.position = LatLngConverter.toLatLng(eyeInfo.mapPoint);
                  routePoints.add(routePoint);
               }
            }
         }

         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.obj = routePoints;
         message.what = 1014;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showImage(String id, Drawable image) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.obj = image;
         message.what = 1010;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showTraffic(int index, NavTrafficSection section) {
      }

      @Override
      public void setAttach(String id, AttachedPointInfo status, boolean attached) {
      }

      @Override
      public void setScale(int value) {
      }

      @Override
      public void setMuted(boolean muted) {
      }

      @Override
      public void showLabel(String text) {
      }

      public void dispatchPendingStatus() {
         // Replays state only when the stored routeId still matches currentRoute; case 1025 calls
         // this right after setting offRouteFlag, so replayed indexes are remapped.
         if (!StringUtils.isEmpty(this.routeId) && NaviEasyManager.this.currentRoute != null && this.routeId.equals(NaviEasyManager.this.currentRoute.getRouteId())) {
            // The replay calls updateAttach with attached set to false and needs both a stored
            // status and a stored crossing.
            if (this.lastStatus != null && this.lastCross != null) {
               this.updateAttach(this.routeId, this.lastStatus, this.lastCross, false);
            }

            // If the newest status was missing or invalid, the last valid one is also sent as code
            // 4001 to routeCallback.onRouteChanged; these params leave mode at its default, unlike
            // updateAttach.
            if ((this.lastStatus == null || !this.lastStatus.isValidAttach) && this.lastValidStatus != null) {
               RouteParams params = new RouteParams();
               params.destination = LatLngConverter.toLatLng(this.lastValidStatus.attached);
               params.startHeading = this.lastValidStatus.direction;
               params.passengerRoute = this.lastValidStatus.isValidAttach;
               params.origin = LatLngConverter.toLatLng(this.lastValidStatus.location);
               params.wayPointCount = this.lastValidStatus.prePointIndex;
               params.endHeading = this.lastValidStatus.speed;
               params.routeFlags = params.wayPointCount;
               if (NaviEasyManager.this.offRouteFlag && NaviEasyManager.this.routeMatcher != null) {
                  params.wayPointCount = NaviEasyManager.this.routeMatcher.identity(params.wayPointCount);
               }

               if (!StringUtils.isEmpty(this.routeId) && NaviEasyManager.this.currentRoute != null && this.routeId.equals(NaviEasyManager.this.currentRoute.getRouteId())) {
                  Message message = NaviEasyManager.this.eventHandler.obtainMessage();
                  message.obj = params;
                  message.what = 4001;
                  NaviEasyManager.this.eventHandler.sendMessage(message);
               }
            }

         }
      }

      @Override
      public void setRunning(boolean running) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.arg1 = running ? 1 : 0;
         message.what = 1003;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void setLayerVisible(boolean visible) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         // The boolean is autoboxed into obj, and case 2001 unboxes it.
         message.obj = visible;
         message.what = 2001;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void setIndicator(boolean enabled, int first, int second) {
      }

      @Override
      public void showInfo(String text) {
      }

      @Override
      public void showCaption(String text) {
      }

      @Override
      public void setStyle(int value) {
      }

      @Override
      public void showBadge(String text) {
      }

      @Override
      public void showToast(String text) {
      }

      @Override
      public void showSpeed(NavSpeedInfo info) {
      }

      @Override
      public void showTitle(String id) {
         // Posts code 1015 with no obj, so each listener gets setRoutePoint(null) followed by
         // finish().
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.what = 1015;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showNotice(String text, int value) {
      }

      @Override
      public void showArrived(String id, NavArrivedEventBackInfo info) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.obj = info;
         // info must be non-null, because case 1035 calls getRouteId on it; unlike onArrived (code
         // 1020), listeners receive it through onArrived with the route id.
         message.what = 1035;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void showHint(int code, String text) {
      }

      @Override
      public void setShowVisible(boolean visible) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.arg1 = visible ? 1 : 0;
         message.what = 1022;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void setPaused(boolean paused) {
         Message message = NaviEasyManager.this.eventHandler.obtainMessage();
         message.arg1 = paused ? 1 : 0;
         message.what = 1021;
         NaviEasyManager.this.eventHandler.sendMessage(message);
      }

      @Override
      public void setMode(int value) {
      }

      @Override
      public void refresh() {
      }
   }
}
