/*
 * Static helpers that append route-request query parameters to a shared StringBuffer, each writing
 * '&name=value' pieces for the caller to place after a '?' head. A point is written as map pixel
 * coordinates from GeoUtils.toOffsetPixel or, when it has no coordinates, as a name-only record.
 * routeType 20001 selects a shorter, coordinate-only form. The public static parameter-name
 * strings are mutable and are read on every call, so changing one changes every URL built
 * afterwards.
 */
package nav.route.order;

import android.graphics.Point;

import com.didi.hawaii.log.HWLog;

import app.navi.camera.DebugLog;
import app.navi.camera.PassNode;
import app.util.StringUtils;
import nav.route.model.RoutePoint;
import map.control.MapController;
import map.gesture.GeoUtils;
import navi.route.dynamic.NavigationGlobal;

import java.text.DecimalFormat;
import java.util.List;

public class UrlParams {
    public static String cParam = "&c=";
    public static String startParam = "&start=";
    public static String destParam = "&dest=";
    public static String srcParam = "&src=";
    public static String dstParam = "&dst=";
    public static String condParam = "&cond=";

    /**
     * Appends nothing for a null or empty value; otherwise the value is URL-encoded.
     */
    public static void appendCParam(StringBuffer buffer, String value) {
        if (!StringUtils.isEmpty(value)) {
            buffer.append(cParam + StringUtils.urlEncode(value));
        }

    }

    /**
     * Takes no flags: traffic is 1 outside the region mode and 0 inside it, and nohighway=1 and
     * notoll=1 are appended on every call.
     */
    public static void appendRouteOptions(StringBuffer buffer) {
        if (!NavigationGlobal.isGangAoTai()) {
            buffer.append(condParam + "0&traffic=1");
        } else {
            buffer.append(condParam + "0&traffic=0");
        }

        buffer.append("&nohighway=1");
        buffer.append("&notoll=1");
    }

    /**
     * Formats angle and speed with one decimal place, so speed 12.34 becomes 12.3, using
     * DecimalFormat with the default locale's symbols; status is written twice, as
     * status;;tag;;speed and as speed,angle,status.
     */
    public static void appendCarStatus(StringBuffer buffer, float angle, int status, float speed) {
        DecimalFormat format = new DecimalFormat("0.0");
        buffer.append("&angle=" + format.format(angle));
        String statusTag = DebugLog.statusTag;
        buffer.append("&status=" + status + ";;" + statusTag + ";;" + format.format(speed));
        buffer.append("&car_status=" + format.format(speed) + "," + format.format(angle) + "," + status);
    }

    /**
     * With adsorbLen 40 and yawPos 3 this writes &mt=0&reason=ph&adsorb_len=40&yawp=3; with 0 or a
     * negative length it writes &mt=2&yawp=-1 and ignores yawPos.
     */
    public static void appendAdsorb(StringBuffer buffer, int adsorbLen, int yawPos) {
        if (adsorbLen > 0) {
            buffer.append("&mt=0");
            buffer.append("&reason=ph");
            buffer.append("&adsorb_len=" + adsorbLen);
            buffer.append("&yawp=" + yawPos);
        } else {
            buffer.append("&mt=2");
            buffer.append("&yawp=-1");
        }

    }

    /**
     * Builds pass=... only from nodes that are non-null, have a point and pass
     * MapController.isInsideBounds; skipped nodes leave no empty slot, because the || separator is
     * added only after a first entry.
     */
    public static void appendPassNodes(StringBuffer buffer, List<PassNode> passNodes, int routeType) {
        if (passNodes != null && passNodes.size() != 0) {
            StringBuffer passBuffer = new StringBuffer();
            StringBuffer tagBuffer = new StringBuffer();
            String extra = "";

            for (int index = 0; index < passNodes.size(); ++index) {
                PassNode node = passNodes.get(index);
                if (node != null && node.point != null && MapController.isInsideBounds(node.point.geoPoint)) {
                    if (passBuffer.length() != 0) {
                        passBuffer.append("||");
                    }

                    // Type 20001 writes bare pixel coordinates and collects no tags, so passtag is
                    // written empty.
                    if (routeType == 20001) {
                        if (node.point.geoPoint == null) {
                            passBuffer.append(2 + ";;;;;;" + StringUtils.urlEncode(node.point.name.replaceAll("\\*", "")));
                        } else {
                            Point pixel = GeoUtils.toOffsetPixel(node.point.geoPoint);
                            passBuffer.append(pixel.x + "," + pixel.y);
                        }
                    } else {
                        if (node.point.geoPoint == null) {
                            passBuffer.append(2 + ";;;;;;" + StringUtils.urlEncode(node.point.name.replaceAll("\\*", "")));
                        } else {
                            // Coordinate records use kind 1 with uid, pixel pair and the name with
                            // asterisks stripped; name-only records use kind 2.
                            Point pixel = GeoUtils.toOffsetPixel(node.point.geoPoint);
                            passBuffer.append(1 + ";;" + node.point.uid + ";;" + pixel.x + "," + pixel.y + ";;;;;;" + StringUtils.urlEncode(node.point.name.replaceAll("\\*", "")));
                        }

                        // The first tag is appended as stored; each later one is cast to int and
                        // prefixed with ';'.
                        if (tagBuffer.length() == 0) {
                            tagBuffer.append(node.tag);
                        } else {
                            tagBuffer.append(";" + (int) node.tag);
                        }

                        // A tag-1 node with both bounds replaces extra with a new bound and then
                        // adds its scale; one without bounds appends another scale, so two such
                        // nodes with scales 5 and 7 give &scale=5&scale=7.
                        if (node.tag == 1) {
                            if (node.boundStart != null && node.boundEnd != null) {
                                Point startPixel = GeoUtils.toOffsetPixel(node.boundStart);
                                Point endPixel = GeoUtils.toOffsetPixel(node.boundEnd);
                                extra = "&bound=" + startPixel.x + "," + startPixel.y + ";" + endPixel.x + "," + endPixel.y;
                            }

                            if (StringUtils.isEmpty(extra)) {
                                extra = "&scale=" + node.scale;
                            } else {
                                extra = extra + "&scale=" + node.scale;
                            }
                        }
                    }
                }
            }

            // Nothing is appended if every node was skipped.
            if (passBuffer.length() > 0) {
                buffer.append("&pass=" + passBuffer.toString());
                buffer.append("&passtag=" + tagBuffer.toString());
                if (!StringUtils.isEmpty(extra)) {
                    buffer.append(extra);
                }
            }
        } else {
            // Null and empty lists both reach this log line.
            HWLog.log(1, "passNodeBug", "pass nodes == null");
        }

    }

    /**
     * point must be non-null, and its name must be non-null whenever geoPoint is null or routeType
     * isn't 20001, since replaceAll is called on it.
     */
    public static void appendOrigin(StringBuffer buffer, RoutePoint point, int routeType) {
        if (routeType == 20001) {
            if (point.geoPoint != null) {
                Point pixel = GeoUtils.toOffsetPixel(point.geoPoint);
                buffer.append(srcParam + pixel.x + "," + pixel.y);
            } else {
                buffer.append(srcParam + 2 + ";;;;;;" + StringUtils.urlEncode(point.name.replaceAll("\\*", "")));
            }
        } else if (point.geoPoint != null) {
            Point pixel = GeoUtils.toOffsetPixel(point.geoPoint);
            buffer.append(startParam + 1 + ";;" + point.uid + ";;" + pixel.x + "," + pixel.y + ";;;;;;" + StringUtils.urlEncode(point.name.replaceAll("\\*", "")));
        } else {
            buffer.append(startParam + 2 + ";;;;;;" + StringUtils.urlEncode(point.name.replaceAll("\\*", "")));
        }
    }

    /**
     * Mirrors appendOrigin with the dst and dest names and has the same null requirements.
     */
    public static void appendDestination(StringBuffer buffer, RoutePoint point, int routeType) {
        if (routeType == 20001) {
            if (point.geoPoint != null) {
                Point pixel = GeoUtils.toOffsetPixel(point.geoPoint);
                buffer.append(dstParam + pixel.x + "," + pixel.y);
            } else {
                buffer.append(dstParam + 2 + ";;;;;;" + StringUtils.urlEncode(point.name.replaceAll("\\*", "")));
            }
        } else if (point.geoPoint != null) {
            Point pixel = GeoUtils.toOffsetPixel(point.geoPoint);
            buffer.append(destParam + 1 + ";;" + point.uid + ";;" + pixel.x + "," + pixel.y + ";;;;;;" + StringUtils.urlEncode(point.name.replaceAll("\\*", "")));
        } else {
            buffer.append(destParam + 2 + ";;;;;;" + StringUtils.urlEncode(point.name.replaceAll("\\*", "")));
        }

    }

    /**
     * args is appended without URL-encoding, unlike c, so any encoding must be done before the
     * call.
     */
    public static void appendArgs(StringBuffer buffer, String args) {
        if (!StringUtils.isEmpty(args)) {
            buffer.append("&args=" + args);
        }

    }

    /**
     * Skipped when the device id is null or empty; otherwise it is appended unencoded.
     */
    public static void appendImei(StringBuffer buffer, String imei) {
        if (!StringUtils.isEmpty(imei)) {
            buffer.append("&imei=" + imei);
        }

    }
}
