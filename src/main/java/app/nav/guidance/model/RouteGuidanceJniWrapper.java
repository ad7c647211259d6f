/*
 * Wraps one native route-guidance engine instance, held in nativeHandle, which init creates and
 * destroy releases. Most methods turn Java inputs such as GpsPoint, LatLng, byte buffers and ids
 * into engine structs, call a static native function with the handle, and copy the results into
 * Java model objects. Engine coordinates are converted through GeoUtils in both directions. List
 * queries share one pattern: a one-element int array receives the item count, a pointer holder
 * receives the array, and the array is then read by index. Most methods are synchronized, check
 * that they run on the main thread, and catch exceptions, logging them through NavLog.logCrash and
 * returning null, "", -1 or 0 instead.
 */
package app.nav.guidance.model;

import androidx.annotation.NonNull;

import android.graphics.Point;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.swig.GpsHealth_t;
import com.didi.hawiinav.swig.LinkBrief_t;
import com.didi.hawiinav.swig.LinkBrief_tArray;
import com.didi.hawiinav.swig.LinkBrief_t_pp;
import com.didi.hawiinav.swig.RGAvoidJamTypeEnum;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGCameraDisplayStyle;
import com.didi.hawiinav.swig.RGDIHint_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGDIMarker_t;
import com.didi.hawiinav.swig.RGDIMarker_tArray;
import com.didi.hawiinav.swig.RGDIMarker_t_pp;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t_pp;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t_pp;
import com.didi.hawiinav.swig.RGMarkerSection_t;
import com.didi.hawiinav.swig.RGMarkerSection_tArray;
import com.didi.hawiinav.swig.RGMarkerSection_t_pp;
import com.didi.hawiinav.swig.RGMatchedRouteInfo_t;
import com.didi.hawiinav.swig.RGRemainTime_t;
import com.didi.hawiinav.swig.RGRemainTime_tArray;
import com.didi.hawiinav.swig.RGRemainTime_t_pp;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRoadName_t_pp;
import com.didi.hawiinav.swig.RGRouteRequestOptionEnum;
import com.didi.hawiinav.swig.RGRouteRequestOption_t;
import com.didi.hawiinav.swig.RGRouteTag_t;
import com.didi.hawiinav.swig.RGRouteTag_tArray;
import com.didi.hawiinav.swig.RGRouteTag_t_pp;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGToastInfo_t_pp;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t_pp;
import com.didi.hawiinav.swig.RGVISentenceScenceEnum;
import com.didi.hawiinav.swig.RGZoneDayNightMode;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.VPMode_t;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_uint64_pp;
import com.didi.hawiinav.swig.ng_wcharArray;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.util.NavLog;

import navi.model.NameHolder;
import navi.model.event.TrafficEvent;
import app.navi.camera.DebugLog;
import app.navi.camera.DistanceFormatter;
import app.navi.camera.RgCallbackImpl;
import app.navi.camera.model.route.RouteData;
import nav.telemetry.events.NavOmegaReporter;
import nav.telemetry.events.NaviFeatureFlags;
import map.gesture.ByteCodec;
import map.gesture.GeoUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 导航SDK的JNI层封装
 *
 * 提供对导航引擎原生接口的访问，包括：
 * - 路线数据设置和管理
 * - GPS定位数据处理
 * - 导航状态回调
 * - 语音导航控制
 * - 交通信息处理
 */
public class RouteGuidanceJniWrapper {

    /** 原生导航引擎句柄 */
    public SWIGTYPE_p_void nativeHandle = null;

    /**
     * 将Point转换为RGGeoPoint_t
     */
    private RGGeoPoint_t toGeoPoint(Point point) {
        RGGeoPoint_t geoPoint = new RGGeoPoint_t();
        // Point.x goes into the lng field and y into lat. Elsewhere in this class, engine points
        // are read back by passing getLng() and then getLat() to GeoUtils. The two directions must
        // stay consistent with each other.
        geoPoint.setLng(point.x);
        geoPoint.setLat(point.y);
        return geoPoint;
    }

    /**
     * 从宽字符指针读取字符串
     *
     * @param pointer 指向宽字符数组的指针
     * @param maxLength 最大读取长度
     * @return 解析后的字符串，如果指针为null则返回null
     */
    public static String readWideString(SWIGTYPE_p_unsigned_short pointer, int maxLength) {
        // A null pointer gives null rather than an empty string, so callers that store the result
        // can end up holding null.
        if (pointer == null) {
            return null;
        }
        // Code units are read one at a time until a zero terminator. At most maxLength - 1
        // characters are kept, which leaves room for the terminator in a buffer of maxLength. For
        // example, with maxLength 3 and the units a, b, c, 0, the loop appends a and b, reaches
        // index 3 and stops, returning "ab".
        ng_wcharArray wcharArray = ng_wcharArray.frompointer(pointer);
        int i = wcharArray.getitem(0);
        int index = 1;
        StringBuffer s = new StringBuffer(maxLength);
        while (i != 0) {
            // The cap applies even when no terminator has been reached, so an unterminated buffer
            // is never read past maxLength - 1 items.
            if (index >= maxLength) {
                break;
            }
            s.append((char) i);
            i = wcharArray.getitem(index++);
        }
        return s.toString();
    }

    /**
     * 从整型数组读取字符串
     *
     * @param text 整型数组
     * @param maxLen 最大长度
     * @return 解析后的字符串，处理异常或null数组时返回null
     */
    public static String readIntString(int[] text, int maxLen) {
        // Both a null array and an empty array give null. Any failure inside also gives null, so
        // null does not tell the caller which case happened.
        if (text == null) {
            return null;
        } else {
            try{
                if (text == null || text.length == 0) {
                    return null;
                }
                // Counts the leading run of non-zero values, capped at maxLen. For example, {5, 6,
                // 0, 9} with maxLen 10 gives length 2. The 9 after the zero is ignored.
                int length = 0;
                for (int index = 0; index < text.length; index++) {
                    if (index < maxLen && text[index] != 0) {
                        length++;
                    } else {
                        break;
                    }
                }
                // The values are treated as Unicode code points, not as UTF-16 units. A value
                // outside the code point range throws, and the catch below turns that into null.
                return new String(text,0,length);
            }catch (Exception e){
                NavLog.logCrash(e);
                return  null;
            }

        }
    }

    /**
     * 将宽字符指针转换为以0结尾的UTF-16LE字节数组
     *
     * @param pointer 指向宽字符数组的指针
     * @param maxLength 最大处理长度
     * @return UTF-16编码的字节数组，如果指针为null则返回null
     */
    public static byte[] toUtf16Bytes(SWIGTYPE_p_unsigned_short pointer, int maxLength) {
        // Produces the same text as readWideString would read, but as raw UTF-16LE bytes with a
        // two-byte zero terminator added.
        if (pointer == null) {
            return null;
        }
        // First pass: counts the units up to the terminator, with the same maxLength - 1 cap as
        // readWideString, so the output size is known before any bytes are written.
        int length = 0;
        ng_wcharArray wcharArray = ng_wcharArray.frompointer(pointer);
        int i = wcharArray.getitem(0);
        int index = 1;
        while (i != 0) {
            if (index >= maxLength) {
                break;
            }
            length++;
            i = wcharArray.getitem(index++);
        }
        // Each unit takes two bytes, plus two for the terminator. For "ab", length is 2, so the
        // array holds 6 bytes.
        byte[] bytes = new byte[length * 2 + 2];
        index = 0;
        // Second pass: unit k (counting from 1) goes to bytes 2(k-1) and 2(k-1)+1, low byte first.
        // For "ab", a fills bytes 0 and 1, and b fills bytes 2 and 3.
        i = wcharArray.getitem(index++);
        int bytesIndex;
        while (index <= length) {
            bytesIndex = (index - 1) * 2;
            bytes[bytesIndex] = (byte) i;
            bytes[bytesIndex + 1] = (byte) (i >> 8);
            i = wcharArray.getitem(index);
            index++;
        }
        // After the loop, index is length + 1, so this writes the terminator at bytes length*2 and
        // length*2+1. For "ab", that is bytes 4 and 5. An empty string gives just {0, 0}.
        bytesIndex = (index - 1) * 2;
        bytes[bytesIndex] = 0;
        bytes[bytesIndex + 1] = 0;
        return bytes;
    }

    /**
     * 更新Apollo参数配置
     *
     * @return 更新操作的结果代码
     */
    public synchronized int updateApolloPara() {
        // Refreshes parameters inside the engine library itself. No handle is passed, so this does
        // not depend on init having run.
        MainThreadChecker.checkMainThread("nav_sdk");

        return swig_hawiinav_didi.RG_UpdateApolloPara();
    }

    /**
     * 设置交通图标点信息
     *
     * @param routeId 路线ID
     * @param count 点数量
     * @param iconPoint 图标点数组
     * @return 设置操作的结果代码
     */
    public synchronized int setTrafficIconPoints(long routeId, int count, RGTrafficIconPoint_t iconPoint){
        MainThreadChecker.checkMainThread("nav_sdk");

        // routeId is passed to the engine as a BigInteger. count and the icon point struct are
        // forwarded as given, so count must match what iconPoint holds.
        return swig_hawiinav_didi.RG_SetTrafficIconPoints(this.nativeHandle, BigInteger.valueOf(routeId), count, iconPoint);
    }

    /**
     * 计算两个地理位置点之间的距离
     *
     * @param p1 起点坐标
     * @param p2 终点坐标
     * @return 两点间距离
     */
    public int distanceBetweenPoints(LatLng p1, LatLng p2) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Not synchronized and does not use the handle. Degrees are scaled to millionths and cast
        // to int, which truncates toward zero: a longitude of 116.4 becomes 116400000. Each point
        // is then converted to the engine pixel form before the distance is computed.
        return swig_hawiinav_didi.RG_DistanceBetweenPoints(toGeoPoint(GeoUtils.toPixelPointRaw((int)(p1.longitude * 1e6),(int)(p1.latitude*1e6))),toGeoPoint(GeoUtils.toPixelPointRaw((int)(p2.longitude * 1e6),(int)(p2.latitude*1e6))));
    }

    /**
     * 播报开场语音
     *
     * @param point GPS点信息
     * @param scene 语音场景
     * @return 操作结果代码
     */
    public synchronized int openVoice(GpsPoint point, int scene) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // The int scene is mapped to the engine voice-scene enum by its numeric value.
        RGVISentenceScenceEnum scence = RGVISentenceScenceEnum.swigToEnum(scene);
        point.toRGGPSPoint();
        return swig_hawiinav_didi.RG_OpeningVoice(nativeHandle, point.toRGGPSPoint(), scence);
    }

    /**
     * 设置导航数据，优先使用导航引导数据，否则使用原始数据
     *
     * @param oriData 原始数据
     * @param rgData 导航引导数据
     * @param routeId 路线ID
     * @return 设置操作的结果代码
     */
    public synchronized int setNavData(byte[] oriData, byte[] rgData, long routeId, int len, boolean needFilter) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            Log.v("morgan","RouteGuidanceJniWrapper-setNavData");
            // Guidance data (rgData) is used when present. Otherwise the method falls back to the
            // original data. With no handle, or with neither buffer present, nothing is sent and 0
            // is returned.
            if (nativeHandle == null || rgData == null) {
                if(nativeHandle == null|| oriData== null)
                    return  0;
                NavOmegaReporter.trackEvent("kmt in RG_SetOriData function");
                DebugLog.log("jni setNavData,data size :"+oriData.length);
                // The engine takes the route id divided by 1000 in whole numbers and cast to int:
                // 123456789 becomes 123456. The original-data path always passes 0 as its last
                // argument.
                return swig_hawiinav_didi.RG_SetOriData(this.nativeHandle,oriData,oriData.length,(int)(routeId / 1000L),0);
            }

            // Here len and needFilter are forwarded to the engine, while the buffer length comes
            // from rgData itself.
            return swig_hawiinav_didi.RG_SetRgData(this.nativeHandle, rgData, rgData.length, (int) (routeId / 1000L), len, needFilter);


        } catch (RuntimeException e) {
            // Only RuntimeException is caught. The caller sees 0, the same value as in the
            // no-handle case.
            NavLog.logCrash(e);
            return 0;
        }
    }

    /**
     * 设置GPS点信息(不含角度)
     *
     * @param point GPS点信息
     * @return 处理后的GPS点信息
     */
    public synchronized GpsPoint setGpsPointNoAngle(GpsPoint point) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // The engine writes its processed point into temp, which is then converted into a new
        // GpsPoint. The input point is not modified here.
        RGGPSPoint_t gpsPoint = point.toRGGPSPoint();
        RGGPSPoint_t temp = new RGGPSPoint_t();
        swig_hawiinav_didi.RG_SetGPSPointNoGpsAngle(this.nativeHandle, gpsPoint, temp);
        return GpsPoint.fromRGGPSPoint(temp);
    }

    /**
     * 设置GPS点信息
     *
     * @param point GPS点信息
     * @return 处理后的GPS点信息
     */
    public synchronized GpsPoint setGpsPoint(GpsPoint point,@NonNull int[] gpsHealth) {
        MainThreadChecker.checkMainThread("nav_sdk");

        RGGPSPoint_t gpsPoint = point.toRGGPSPoint();
        RGGPSPoint_t temp = new RGGPSPoint_t();
        // gpsHealth goes straight into the native call. Because it is an array, whatever the
        // engine writes into it is visible to the caller after return.
        swig_hawiinav_didi.RG_SetGPSPoint(this.nativeHandle, gpsPoint, temp,gpsHealth);
        return GpsPoint.fromRGGPSPoint(temp);
    }

    /**
     * 获取Toast信息
     *
     * @param routeId 路线ID
     * @param toastType Toast类型
     * @return Toast信息字符串
     */
    public synchronized  String getToastInfo(long routeId, int toastType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            // count[0] receives the number of toast entries, and the pointer holder receives their
            // array.
            int[] count = new int[1];
            RGToastInfo_t_pp rgToastInfoTPp = new RGToastInfo_t_pp();
            swig_hawiinav_didi.RG_GetToastInfos(this.nativeHandle, BigInteger.valueOf(routeId), count, rgToastInfoTPp.cast());
            // Returns null when the route has no toasts, but "" when toasts exist and none has the
            // requested kind. Callers can use this to tell the two cases apart.
            if (count[0] == 0) {
                return null;
            }
            int toastInfoCount = count[0];
            RGToastInfo_tArray toastInfoTArray = RGToastInfo_tArray.frompointer(rgToastInfoTPp.value());
            for (int index = 0; index < toastInfoCount; index++) {
                RGToastInfo_t toastInfo = toastInfoTArray.getitem(index);
                // Kinds are compared by their numeric enum value. The first matching entry wins,
                // and later entries of the same kind are ignored.
                if (toastInfo.getKind().swigValue() == toastType) {
                    int[] text = toastInfo.getText();
                    int length = text.length;
                    // An empty text array gives "" rather than null.
                    if (length == 0) {
                        return "";
                    }
                    StringBuffer buffer = new StringBuffer(length);
                    // Each int is cast to char, keeping only its low 16 bits, and reading stops at
                    // the first zero. This differs from readIntString, which decodes code points.
                    for (int i = 0; i < length && text[i] != 0; i++) {
                        buffer.append((char) text[i]);
                    }
                    return buffer.toString();
                }
            }
        }catch (Exception e){
            NavLog.logCrash(e);

        }

        // Reached when no entry matched or after a logged exception.
        return "";
    }

    /**
     * 获取路线标签
     *
     * @param routeId 路线ID
     * @param key 标签键
     * @return 标签值字符串
     */
    public synchronized  String getRouteTag(long routeId, String key) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] count = new int[1];
            RGRouteTag_t_pp rgRouteTagTPp = new RGRouteTag_t_pp();
            // Fills count and the tag array for the route, the same way getToastInfo does.
            swig_hawiinav_didi.RG_GetRouteTags(this.nativeHandle, BigInteger.valueOf(routeId), count, rgRouteTagTPp.cast());
            if (count[0] == 0) {
                // Every miss returns "", including no tags, no matching key, a null value and an
                // exception. An empty value cannot be told apart from a missing tag.
                return "";
            }
            int tagCount = count[0];
            RGRouteTag_tArray routeTagTArray = RGRouteTag_tArray.frompointer(rgRouteTagTPp.value());
            for (int index = 0; index < tagCount; index++) {
                RGRouteTag_t routeTag = routeTagTArray.getitem(index);
                // Returns the first tag whose key matches and whose value is non-null. A matching
                // tag with a null value is skipped and the scan goes on.
                if (routeTag.getKey().equals(key)) {
                    String value = routeTag.getValue();
                    if (value != null) {
                        return value;
                    }
                }
            }
        }catch (Exception e){
            NavLog.logCrash(e);
        }

        return "";
    }

    /**
     * 获取路线标记
     *
     * @param routeId 路线ID
     * @return 路线标记列表
     */
    public synchronized List<RouteMarker> getRouteMarkers(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] count = new int[1];
            RGDIMarker_t_pp rgdiMarkerTPp = new RGDIMarker_t_pp();
            // The long id is passed as a BigInteger built from its decimal string. A negative id
            // gives a negative BigInteger.
            swig_hawiinav_didi.RG_GetMarkers(this.nativeHandle, new BigInteger(String.valueOf(routeId)), count, rgdiMarkerTPp.cast());
            // With no markers the result is null, not an empty list.
            if (count[0] == 0) {
                return null;
            }
            int markerCount = count[0];
            List<RouteMarker> result = new ArrayList();
            RGDIMarker_tArray diMarkers = RGDIMarker_tArray.frompointer(rgdiMarkerTPp.value());
            for (int index = 0; index < markerCount; index++) {
                RouteMarker marker = new RouteMarker();
                RGDIMarker_t diMarker = diMarkers.getitem(index);
                // The message is read as the engine's wide string, capped by the engine's message
                // size constant.
                marker.message = readWideString(diMarker.getMsg(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                RGGeoPoint_t geoPoint = diMarker.getTargetPos().getGeoPoint();
                // Converts the engine pixel coordinates back to a map GeoPoint.
                marker.position = GeoUtils.fromPixel(geoPoint.getLng(), geoPoint.getLat());
                result.add(marker);
            }
            return result;
        }catch (Exception e){
            NavLog.logCrash(e);
            return  null;
        }

    }

    /**
     * 设置避堵类型
     *
     * @param type 避堵类型
     */
    public synchronized void setAvoidJamType(int type) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Any type other than 0, 1 or 2 keeps this default. For example, 5 is sent as
        // AVOID_JAM_USE_NEW.
        RGAvoidJamTypeEnum avoidJamType = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
        NavLog.d("navi","setAvoidJamType flag="+type);
        switch (type) {
            case 0:
                avoidJamType = RGAvoidJamTypeEnum.AVOID_JAM_NOT_SHOW;
                break;
            case 1:
                avoidJamType = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
                break;
            case 2:
                avoidJamType = RGAvoidJamTypeEnum.AVOID_JAM_USE_OLD;
                break;
        }
        swig_hawiinav_didi.RG_SetAvoidJamType(this.nativeHandle, avoidJamType);
    }

    /**
     * 更新路线的路况ETA
     *
     * @param routeId 路线ID
     */
    public synchronized void updateTrafficEtas(long routeId, int[] dock) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // A no-op without an engine or without data.
        if (this.nativeHandle == null || dock == null) {
            return;
        }
        // The number of ETA entries sent is taken from dock.length.
        swig_hawiinav_didi.RG_UpdateTrafficEtas(this.nativeHandle, BigInteger.valueOf(routeId), dock.length, dock);
    }

    /**
     * 计算两个路线点之间的距离
     *
     * @param startPoint 起点
     * @param endPoint 终点
     * @param coorIdx 坐标索引
     * @param shapeOffset 形状偏移
     * @param outData 输出数据数组
     */
    public synchronized void distanceOfTwoRoutePoints(GeoPoint startPoint, GeoPoint endPoint, int coorIdx, int shapeOffset, int[] outData) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // With no engine, outData[0] is set to -1 as the result. outData must therefore hold at
        // least one element even in this case.
        if (nativeHandle == null) {
            outData[0] = -1;
            return;
        }
        RGMapRoutePoint_t start = new RGMapRoutePoint_t();
        // Both points are converted with toOffsetPixel before toGeoPoint, unlike
        // distanceBetweenPoints, which uses toPixelPointRaw.
        RGGeoPoint_t startGeo = toGeoPoint(GeoUtils.toOffsetPixel(startPoint));
        // The start always has route index 0 and shape offset 0. Only the end takes the caller's
        // coorIdx and shapeOffset.
        start.setCoorIdx(0);
        start.setShapeOffset(0);
        start.setGeoPoint(startGeo);

        RGMapRoutePoint_t end = new RGMapRoutePoint_t();
        RGGeoPoint_t endGeo = toGeoPoint(GeoUtils.toOffsetPixel(endPoint));
        end.setCoorIdx(coorIdx);
        end.setShapeOffset(shapeOffset);
        end.setGeoPoint(endGeo);

        // The end point is passed before the start point, and the engine writes its results into
        // outData.
        swig_hawiinav_didi.RG_DistanceOfTwoRoutePoint(nativeHandle, end, start, outData);
    }

    /**
     * 设置导航回调
     *
     * @param callback 回调函数
     */
    public synchronized void setCallback(RgCallbackImpl callback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Has no effect until init has created the engine, so the callback must be set after init.
        if (nativeHandle == null) {
            return;
        }
        swig_hawiinav_didi.rg_api_setcallback(nativeHandle, callback);
    }

    /**
     * 设置是否拒绝避让拥堵
     *
     * @param reject 拒绝避让拥堵
     */
    public synchronized void setRejectAvoidJam(boolean reject) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetRejectAvoidJam(this.nativeHandle, reject);
    }

    /**
     * 设置实时路况
     *
     * @param data 实时路况数据
     */
    public synchronized void setTrafficStatus(byte[] data, int len) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // len is forwarded as given, not derived from data.length, so it must not exceed the
        // buffer.
        if (nativeHandle == null || data == null) {
            return;
        }
        swig_hawiinav_didi.RG_SetTrafficStatus(this.nativeHandle, data, len);
    }

    /**
     * 添加新路线数据
     *
     * @param routeInfo 路线数据
     */
    public synchronized void addNewRouteData(byte[] routeInfo, int startPosition, int dataLength) {
        MainThreadChecker.checkMainThread("nav_sdk");

        NavLog.d("morgan","RouteGuidanceJniWrapper-RG_AddNewRouteData");
        // routeInfo must be non-null. Its length is read here, outside the try block, so a null
        // throws to the caller instead of being logged.
        DebugLog.log("jni RG_AddNewRouteData,data size :"+routeInfo.length);

        try {
            // The whole buffer length is sent along with startPosition and dataLength, which mark
            // the part the engine should use.
            swig_hawiinav_didi.RG_AddNewRouteData(this.nativeHandle, routeInfo, routeInfo.length, startPosition, dataLength);
        }catch (Exception e){
            NavLog.logCrash(e);
        }

    }

    /**
     * 获取路线类型
     *
     * @param routeId 路线ID
     * @return 路线类型
     */
    public synchronized int getRouteType(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] type = new int[1];
            // The engine writes the type into type[0]. routeId is not part of the native call.
            swig_hawiinav_didi.RG_GetRouteType(this.nativeHandle, type);
            return type[0];
        }catch (Exception e){
            NavLog.logCrash(e);
            // -1 marks a failure, as distinct from any type the engine reports.
            return -1;
        }
    }

    /**
     * 设置模拟导航时钟回调
     *
     * @param enable 是否启用
     * @return 操作结果代码
     */
    public synchronized int setSimTickCountCallback(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Switches the simulation tick callback globally, without the handle. The result is always
        // 0.
        swig_hawiinav_didi.rg_api_SetSimTickCountCallback(enable);
        return 0;
    }

    /**
     * 路口信息对象
     */
    public static class IntersectionInfo {
        public  int timeToDestination = 0;
        public  int distanceToDestination = 0;
        /**
         * Defaults to 1 until an intersection item is copied in.
         */
        public int intersectionId = 1;
        /**
         * Default name, kept only while no engine road name has been read. readWideString can
         * replace it with null.
         */
        public String roadName = "无名路";
        public int distanceToIntersection = 0;
        public int coorIdx = 0;
        public int shapeOffset = 0;
        /**
         * Final and filled in place by GeoUtils.fillGeoPoint, so the object is shared with anyone
         * who reads it and must not be replaced.
         */
        public final GeoPoint location = new GeoPoint();
        public int actionLength = 0;
        public long connectLength = 0L;
        /**
         * Set only by getLastIntersectionInfo, and stays null from getNextIntersectionInfo.
         */
        public long[] newIntersections;
        /**
         * Holds the first active lane group. It is set only by getLastIntersectionInfo, and only
         * when a destination item and an active lane exist.
         */
        public LaneInfo lane;
        /**
         * Nothing in this class writes it, so it keeps -1 here.
         */
        public int lastHint = -1;
        /**
         * One entry per active hint. An entry stays 0 when its hint or hint type is missing.
         */
        public int[] hintTypes;
    }

    /**
     * 获取下一个路口信息,可能为空
     *
     * @return 路口信息对象
     */
    public synchronized IntersectionInfo getNextIntersectionInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            // Without an engine there is nothing to query, so null is returned.
            if (nativeHandle == null) {
                return null;
            }
            RGDIInfo_t diInfo = new RGDIInfo_t();

            // Asks the engine for the next matched intersection display item and fills diInfo.
            swig_hawiinav_didi.RG_GetNextMatchedDisplayIntersectionItem(nativeHandle, diInfo);
            // Any other item kind, such as none or a non-intersection item, gives null.
            if (diInfo.getInfoKind() != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }
            IntersectionInfo intersectionInfo = new IntersectionInfo();
            RGDIIntersection_t intersection =diInfo.getInfoDIIntersection();
            // The engine values are narrowed to int by cast.
            intersectionInfo.intersectionId = (int)intersection.getIntersection();
            intersectionInfo.coorIdx = (int) intersection.getTargetPos().getCoorIdx();
            intersectionInfo.shapeOffset = intersection.getTargetPos().getShapeOffset();
            RGGeoPoint_t geoPoint = intersection.getTargetPos().getGeoPoint();
            // Writes the converted coordinates into the existing final location object.
            GeoUtils.fillGeoPoint(geoPoint.getLng(), geoPoint.getLat(), intersectionInfo.location);
            // The outgoing road name, capped by the engine's route-name size constant.
            intersectionInfo.roadName = readWideString(intersection.getOutRoadName(),
                    swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            intersectionInfo.distanceToIntersection = diInfo.getDistanceOfVehicleToTarget();
            intersectionInfo.actionLength = (int)intersection.getActionLength();
            intersectionInfo.connectLength = intersection.getConnectLength();
            // A separate struct is used for the destination query, so diInfo keeps the
            // intersection data.
            RGDIInfo_t infoTemp = new RGDIInfo_t();

            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(nativeHandle, infoTemp);
            // With no destination item, the intersection is still returned, and the time and
            // distance to destination stay 0.
            if (infoTemp.getInfoKind() != RGDIKindEnum.RGDIKind_Destination) {
                return intersectionInfo;
            }
            intersectionInfo.distanceToDestination = infoTemp.getDistanceOfVehicleToTarget();
            intersectionInfo.timeToDestination = infoTemp.getTimeOfVehicleToTarget();

            return intersectionInfo;
        }catch (Exception e){
            NavLog.logCrash(e);
            return  null;
        }


    }

    /**
     * 设置路线请求选项
     *
     * @param option 选项
     */
    public synchronized void setRouteRequestOption(int option) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Does nothing before init.
        if (nativeHandle == null) return;
        RGRouteRequestOptionEnum optionEnum = RGRouteRequestOptionEnum.NEW_ROUTE;
        // 0 maps to NEW_ROUTE and 1 to NO_NEW_ROUTE. Every other value keeps NEW_ROUTE.
        switch (option) {
            case 0:
                optionEnum = RGRouteRequestOptionEnum.NEW_ROUTE;
                break;
            case 1:
                optionEnum = RGRouteRequestOptionEnum.NO_NEW_ROUTE;
                break;
        }
        RGRouteRequestOption_t rgRouteRequestOption = new RGRouteRequestOption_t();
        rgRouteRequestOption.setRoute_scene_type(optionEnum);
        swig_hawiinav_didi.RG_setRouteRequestOption(this.nativeHandle, rgRouteRequestOption);
    }

    /**
     * 设置导航类型
     *
     * @param guideType 导航类型
     * @return 操作结果代码
     */
    public synchronized int setGuideType(int guideType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // A library-wide setting that takes no handle.
        return swig_hawiinav_didi.RG_SetGuideType(guideType);
    }

    /**
     * 获取到达事件信息
     *
     * @return 到达事件信息
     */
    public synchronized NavArrivedEventBackInfo getArrivedEventInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }
        // The engine fills the original, matched and destination points, plus the destination
        // number.
        RGBIArrvie_t rgbiArrvie_t = new RGBIArrvie_t();
        swig_hawiinav_didi.RG_GetArrvieInfo(nativeHandle, rgbiArrvie_t);
        // Each engine point is converted from pixel form with GeoUtils.fromPixel.
        GeoPoint originalPoint = GeoUtils.fromPixel(rgbiArrvie_t.getOriginalPoint().getLng(),
                rgbiArrvie_t.getOriginalPoint().getLat());
        GeoPoint matchPoint =GeoUtils.fromPixel(rgbiArrvie_t.getMatchedPoint().getLng(),
                rgbiArrvie_t.getMatchedPoint().getLat());
        GeoPoint destPoint =GeoUtils.fromPixel(rgbiArrvie_t.getDestPoint().getLng(),
                rgbiArrvie_t.getDestPoint().getLat());
        NavArrivedEventBackInfo navArrivedEventBackInfo = new NavArrivedEventBackInfo();
        navArrivedEventBackInfo.setOriginalPoint(originalPoint);
        navArrivedEventBackInfo.setMatchedPoint(matchPoint);
        navArrivedEventBackInfo.setDestPoint(destPoint);
        navArrivedEventBackInfo.setDestNo((int)rgbiArrvie_t.getDestNo());
        // Calls getCurRouteId while holding this lock. That works because Java monitors are
        // reentrant on the same thread.
        navArrivedEventBackInfo.setRouteId(String.valueOf(getCurRouteId()));
        // Always 1 for events built by this method.
        navArrivedEventBackInfo.setCallBackType(1);
        return navArrivedEventBackInfo;
    }

    /**
     * 设置昼夜模式
     *
     * @param enableNight 是否启用夜间模式
     */
    public synchronized void setDayNightMode(boolean enableNight) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) return;
        // Picks night or day mode from the flag. Nothing is sent before init.
        if (enableNight) {
            swig_hawiinav_didi.RG_SetDayNightMode(this.nativeHandle, RGZoneDayNightMode.RGZone_Night_Mode);
        } else {
            swig_hawiinav_didi.RG_SetDayNightMode(this.nativeHandle, RGZoneDayNightMode.RGZone_Day_Mode);
        }

    }

    /**
     * 是否充电路线(路线标签charge为1)
     *
     * @param routeId 路线ID
     * @return 是否为充电路线
     */
    public synchronized boolean isChargeRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] count = new int[1];
            RGRouteTag_t_pp routeTagTPp = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(this.nativeHandle, BigInteger.valueOf(routeId), count, routeTagTPp.cast());

            // No tags means the route is not a charging route.
            if (count[0] == 0) {
                return false;
            }

            int tagCount = count[0];
            RGRouteTag_tArray routeTagTArray = RGRouteTag_tArray.frompointer(routeTagTPp.value());

            for (int i = 0; i < tagCount; i++) {
                RGRouteTag_t tag = routeTagTArray.getitem(i);
                // The whole list is scanned. Any tag with key "charge" and value "1" makes the
                // result true, even if an earlier "charge" tag had a different value.
                if (tag.getKey().equals("charge")) {
                    String value = tag.getValue();
                    // The value must equal "1" exactly. Any other value, including "true", does
                    // not count.
                    if (value != null && "1".equals(value)) {
                        return true;
                    }
                }
            }
        }catch (Exception e){
            NavLog.logCrash(e);
            return false;
        }
        return false;
    }

    /**
     * 获取当前路线ID
     *
     * @return 当前路线ID
     */
    public synchronized long getCurRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // BigInteger.longValue keeps only the low 64 bits, so an engine id above Long.MAX_VALUE
        // comes back negative.
        return swig_hawiinav_didi.RG_GetCurRouteId(this.nativeHandle).longValue();
    }

    /**
     * One marked stretch of a route. beginIdx and endIdx are route coordinate indexes, and the
     * points are the converted map positions at each end.
     */
    public static class RouteMarkerSection {
        public long routeId;
        public int beginIdx;
        public int endIdx;
        public GeoPoint beginPoint;
        public GeoPoint endPoint;
    }

    /**
     * A route marker. getRouteMarkers fills position from the engine target point and message from
     * its wide-string text.
     */
    public static class RouteMarker {
        public long routeId;
        public GeoPoint position;
        public String message;
    }

    /**
     * 获取路线标记段
     *
     * @param routeId 路线ID
     * @return 路线标记段列表
     */
    public synchronized List<RouteMarkerSection> getMarkerSections(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] count = new int[1];
            RGMarkerSection_t_pp rgMarkerSectionTPp = new RGMarkerSection_t_pp();
            // Fills count and the section array for the route.
            swig_hawiinav_didi.RG_GetMarkerSections(nativeHandle, new BigInteger(String.valueOf(routeId)), count, rgMarkerSectionTPp.cast());
            if (count[0] == 0) {
                return null;
            }
            int sectionCount = count[0];
            List<RouteMarkerSection> result = new ArrayList();
            RGMarkerSection_tArray markerSections = RGMarkerSection_tArray.frompointer(rgMarkerSectionTPp.value());
            for (int index = 0; index < sectionCount; index++) {
                RGMarkerSection_t markerSection = markerSections.getitem(index);
                RGMapRoutePoint_t beginPos = markerSection.getBeginPos();
                RGMapRoutePoint_t endPos = markerSection.getEndPos();
                RGGeoPoint_t beginPo = beginPos.getGeoPoint();
                // Both ends are converted from engine pixel coordinates to map points.
                GeoPoint beginPoint = GeoUtils.fromPixel(beginPo.getLng(), beginPo.getLat());
                RGGeoPoint_t endPo = endPos.getGeoPoint();
                GeoPoint endPoint = GeoUtils.fromPixel(endPo.getLng(), endPo.getLat());
                RouteMarkerSection sec = new RouteMarkerSection();
                sec.routeId = routeId;
                // The coordinate indexes are narrowed to int by cast.
                sec.beginIdx = (int) beginPos.getCoorIdx();
                sec.endIdx = (int) endPos.getCoorIdx();
                sec.beginPoint = beginPoint;
                sec.endPoint = endPoint;
                result.add(sec);
            }
            return result;
        }catch (Exception e){
            NavLog.logCrash(e);
            return null;
        }

    }

    /**
     * 设置准备好添加路线回调
     *
     * @param enable 是否启用
     */
    public synchronized void setReadyToAddRouteCallback(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Forwards the enable flag to the engine for this handle.
        swig_hawiinav_didi.rg_api_SetReadyToAddRouteCallback(this.nativeHandle, enable);
    }

    /**
     * 设置途经点VpAccLimit参数
     *
     * @param vpAccLimit VpAccLimit参数值
     */
    public synchronized void setVpAccLimit(int vpAccLimit) {
        MainThreadChecker.checkMainThread("nav_sdk");
        DebugLog.log("jni RG_SetVpAccLimit,acc :" +vpAccLimit);
        // A library-wide setting that takes no handle.
        swig_hawiinav_didi.RG_SetVpAccLimit(vpAccLimit);
    }

    /**
     * 获取路线实时路况所用时间
     *
     * @param routeId 路线ID
     * @return 路况所用时间
     */
    public synchronized int getTrafficTime(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        long[] trafficTime = new long[1];
        swig_hawiinav_didi.RG_GetTrafficTime(this.nativeHandle, BigInteger.valueOf(routeId),  trafficTime);
        // The engine writes a 64-bit value into trafficTime[0], and it is cast down to int here.
        return (int) trafficTime[0];
    }

    /**
     * 销毁
     */
    public synchronized void destroy() {
        // No main-thread check here. Calling it again is a no-op because the handle is cleared,
        // and a later init creates a new engine.
        if (nativeHandle != null) {
            swig_hawiinav_didi.RG_Destroy(this.nativeHandle);
            nativeHandle = null;
        }

    }

    /**
     * 设置途经点偏航距离
     *
     * @param dis 偏航距离
     */
    public synchronized void setVpOutWayDis(int dis) {
        MainThreadChecker.checkMainThread("nav_sdk");
        DebugLog.log("jni RG_SetVpOutWayDis,dis :" +dis);
        // A library-wide setting that takes no handle.
        swig_hawiinav_didi.RG_SetVpOutWayDis(dis);
    }

    /**
     * 通过途经点
     *
     * @return 操作结果代码，引擎未创建时返回1
     */
    public synchronized int passViaPoint() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Meant for manual pass mode set through setVpMode. Otherwise the engine's result is
        // returned as is.
        if (nativeHandle != null)
            return swig_hawiinav_didi.RG_PassViaPoint(nativeHandle);
        // Returned when no engine exists.
        return 1;
    }

    /**
     * 设置通过途经点模式
     *
     * @param mode 0为自动通过途经点(AutoPassViaPointMode)，其他值为手动通过(ManualPassViaPointMode)，
     *         手动模式下调用passViaPoint方法过点
     * @return 固定返回1
     */
    public synchronized int setVpMode(int mode) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null) {
            // 0 selects automatic passing, and any other value selects manual. Nothing is sent
            // before init.
            if (mode == 0) {
                swig_hawiinav_didi.RG_SetVPMode(nativeHandle, VPMode_t.AutoPassViaPointMode);
            } else {
                swig_hawiinav_didi.RG_SetVPMode(nativeHandle, VPMode_t.ManualPassViaPointMode);
            }
        }
        // Returned whether or not the engine was set.
        return 1;
    }

    /**
     * 获取路线剩余耗时
     *
     * @param routeId 路线ID
     * @return 路线耗时，无数据时返回-1
     */
    public synchronized long getRemainTime(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try{
            int[] count = new int[1];
            RGRemainTime_t_pp remainTimeTPp = new RGRemainTime_t_pp();
            swig_hawiinav_didi.RG_GetEtas(nativeHandle, BigInteger.valueOf(routeId), count, remainTimeTPp.cast());
            // -1 means no ETA data.
            if (count[0] == 0) {
                return -1;
            }
            int remainCount = count[0];

            RGRemainTime_tArray remainTimes = RGRemainTime_tArray.frompointer(remainTimeTPp.value());
            // A second guard on the array before it is read.
            if (remainTimes == null || remainCount <= 0) {
                return -1;
            }

            // Only the first ETA entry is used. Any further entries are ignored.
            RGRemainTime_t remainTime = remainTimes.getitem(0);
            return remainTime.getTime();
        }catch (Exception e){
            NavLog.logCrash(e);
            return -1;
        }

    }

    /**
     * 模拟导航tick计数增加
     *
     * @return 操作结果代码
     */
    public synchronized int simTickCountIncrease() {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Advances the simulation tick globally. The result is always 0.
        swig_hawiinav_didi.rg_api_SimTickCountIncrease();
        return 0;
    }

    /**
     * 获取路况线信息
     *
     * @param routeId 路线ID
     * @return 路况线列表
     */
    public synchronized List<TrafficEvent> getTrafficLines(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try{
            int[] count = new int[1];
            RGTrafficLine_t_pp rgTrafficLineTPp = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(nativeHandle, BigInteger.valueOf(routeId), count, rgTrafficLineTPp.cast());
            if (count[0] == 0) {
                return null;
            }
            int lineCount = count[0];
            RGTrafficLine_tArray trafficLineTArray = RGTrafficLine_tArray.frompointer(rgTrafficLineTPp.value());
            List<TrafficEvent> trafficEvents = new ArrayList<>();
            for (int index = 0; index < lineCount; index++) {
                RGTrafficLine_t trafficLine = trafficLineTArray.getitem(index);
                TrafficEvent trafficEvent = new TrafficEvent();
                // Every line is shaped as type 1. status comes from the line colour, while
                // priority and eventType both take the numeric value of the line status.
                trafficEvent.shapeType = 1;
                trafficEvent.status = trafficLine.getColor();
                trafficEvent.priority = trafficLine.getStatus().swigValue();
                trafficEvent.eventType = trafficLine.getStatus().swigValue();
                // The begin and end coordinate indexes are narrowed to int.
                trafficEvent.coorStart = (int) trafficLine.getTargetBeginPos().getCoorIdx();
                trafficEvent.coorEnd = (int) trafficLine.getTargetEndPos().getCoorIdx();
                trafficEvent.startPoint = GeoUtils.fromPixel(trafficLine.getTargetBeginPos().getGeoPoint().getLng(), trafficLine.getTargetBeginPos().getGeoPoint().getLat());
                trafficEvent.endPoint = GeoUtils.fromPixel(trafficLine.getTargetEndPos().getGeoPoint().getLng(), trafficLine.getTargetEndPos().getGeoPoint().getLat());
                trafficEvents.add(trafficEvent);
            }
            return trafficEvents;
        }catch (Exception e){
            NavLog.logCrash(e);
            return  null;
        }

    }

    /**
     * 手动播报
     *
     * @return 操作结果代码
     */
    public synchronized int playManualVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Asks the engine for a manual voice prompt and returns its result code unchanged.
        return swig_hawiinav_didi.RG_MannalVoice(this.nativeHandle);
    }

    /**
     * 获取路况线状态，每段依次为状态、起点坐标索引、终点坐标索引
     *
     * @param routeId 路线ID
     * @return 路况状态列表
     */
    public synchronized List<Integer> getTrafficLineStatuses(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] count = new int[1];
            RGTrafficLine_t_pp rgTrafficLineTPp = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(nativeHandle, BigInteger.valueOf(routeId), count, rgTrafficLineTPp.cast());
            if (count[0] == 0) {
                return null;
            }
            int lineCount = count[0];
            RGTrafficLine_tArray trafficLineTArray = RGTrafficLine_tArray.frompointer(rgTrafficLineTPp.value());
            List<Integer> trafficEvents = new ArrayList<>();
            for (int index = 0; index < lineCount; index++) {
                RGTrafficLine_t trafficLine = trafficLineTArray.getitem(index);
                // Three values are added per line, in the order status, begin index, end index.
                // Two lines give six entries: s0, b0, e0, s1, b1, e1. Readers must step through
                // the list in threes.
                trafficEvents.add(trafficLine.getStatus().swigValue());
                trafficEvents.add((int) trafficLine.getTargetBeginPos().getCoorIdx());
                trafficEvents.add((int) trafficLine.getTargetEndPos().getCoorIdx());
            }
            return trafficEvents;
        }catch (Exception e){
            NavLog.logCrash(e);
            return  null;
        }
    }

    /**
     * 汇总路线的展示信息(点串、道路名、红绿灯、路况等)
     *
     * @param routeId 路线ID
     * @return 路线数据，异常时返回null
     */
    public synchronized RouteData getRouteDisplayInfo(long routeId){
        MainThreadChecker.checkMainThread("nav_sdk");
        try{
            RGDIInfo_t diInfo = new RGDIInfo_t();
            // Fills diInfo with the last matched destination item, which supplies the remaining
            // time and distance.
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(nativeHandle, diInfo);

            // The time is divided by 60 in whole numbers, so 125 becomes 2.
            RouteData routeData = new RouteData(diInfo.getTimeOfVehicleToTarget() / 60, diInfo.getDistanceOfVehicleToTarget());
            routeData.setRouteId(String.valueOf(routeId));
            // Each part is fetched by another synchronized method of this class, which works
            // because the lock is reentrant. A null part, meaning no data or a logged failure, is
            // skipped and does not abort the route.
            List<GeoPoint> mapPoints = this.getMapPoints(routeId);
            if(mapPoints != null) {
                routeData.points.addAll(mapPoints);
            }
            List<RouteSectionWithName> roadNames = this.getRoadNames(routeId);
            if(roadNames != null) {
                routeData.roadNames.addAll(roadNames);
            }
            List<RouteSectionWithName> linkBriefs = this.getLinkBriefs(routeId);
            if(linkBriefs != null) {
                routeData.fishbones.addAll(linkBriefs);
            }
            // Formats the distance already stored in routeData.
            routeData.distanceText = DistanceFormatter.formatDistance(routeData.distance);
            List<GeoPoint> geoPoints = this.getTrafficLights(routeId);
            if(geoPoints != null) {
                for(GeoPoint point : geoPoints) {
                    // Traffic light points are converted from GeoPoint to LatLng before they are
                    // stored.
                    routeData.trafficLights.add(MapUtil.getLatLngFromGeoPoint(point));
                }
            }
            List<TrafficEvent> trafficEvents = this.getTrafficLines(routeId);
            if(trafficEvents != null) {
                routeData.trafficEvents.addAll(trafficEvents);
            }
            List<Integer> trafficStatuses = this.getTrafficLineStatuses(routeId);
            if(trafficStatuses != null) {
                routeData.statusCodes.addAll(trafficStatuses);
            }

            // getRouteTag returns "" when the tag is missing, so keyRoadName is never null here.
            String keyRoadName = this.getRouteTag(routeId, "KeyRoadName");
            HWLog.c(1, "wrapper", "KeyRoadName = " + keyRoadName + " id: " + routeId);
            routeData.setKeyRoadName(keyRoadName);

            return routeData;
        }catch (Exception e){
            NavLog.logCrash(e);
            return  null;
        }
    }

    /**
     * 获取GPS健康状态信息
     *
     * @return GPS健康状态信息
     */
    public synchronized Map<String, Long> getGpsHealth() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Returns null before init.
        if(nativeHandle == null) return null;

        GpsHealth_t gpsHealth_t = new GpsHealth_t();
        swig_hawiinav_didi.RG_GetGpsHealth(nativeHandle, gpsHealth_t);

        Map<String, Long> map = new HashMap<>();
        map.put("all_gps", gpsHealth_t.getAll_gps());
        map.put("angle_gps", gpsHealth_t.getAngle_gps());
        map.put("av_gps", gpsHealth_t.getAv_gps());
        // The "point_back" key holds the engine's back_gps counter. The other keys match their
        // getter names.
        map.put("point_back", gpsHealth_t.getBack_gps());
        map.put("no_gps", gpsHealth_t.getNo_gps());
        return map;
    }

    /**
     * 获取路线上的点
     *
     * @param routeId 路线ID
     * @return 路线上的点列表
     */
    public synchronized List<GeoPoint> getMapPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try{
            int[] count = new int[1];
            RGGeoPoint_t_pp rgGeoPointTPp = new RGGeoPoint_t_pp();
            // Fills count and the map point array for the route.
            swig_hawiinav_didi.RG_GetMapPoints(nativeHandle, BigInteger.valueOf(routeId), count, rgGeoPointTPp.cast());
            if (count[0] == 0) {
                return null;
            }
            int pointCount = count[0];
            // The list is sized to the engine's count, and each point is converted from pixel
            // form.
            List<GeoPoint> result = new ArrayList(pointCount);

            RGGeoPoint_tArray geoPoints = RGGeoPoint_tArray.frompointer(rgGeoPointTPp.value());
            for (int index = 0; index < pointCount; index++) {
                RGGeoPoint_t p = geoPoints.getitem(index);
                GeoPoint point = GeoUtils.fromPixel(p.getLng(), p.getLat());
                result.add(point);
            }
            return result;
        }catch (Exception e){
            NavLog.logCrash(e);
            return null;
        }
    }

    /**
     * 创建导航引擎
     */
    public synchronized void init() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Does nothing if an engine already exists, so repeated calls keep the first instance.
        if (nativeHandle == null) {
            // Native logging is configured before the engine is created.
            swig_hawiinav_didi.LogJavaConfig(HWLog.a(), HWLog.b());
            HWLog.c(1, "jni_log_control", "jni_log_level=" + HWLog.a());
            // The handle created here is the one every other method uses.
            nativeHandle = swig_hawiinav_didi.RG_Create();
            // The camera display style is chosen once at creation, from the feature flag.
            if (NaviFeatureFlags.isNewCameraStyle()) {
                swig_hawiinav_didi.RG_SetCameraDisplayStyle(nativeHandle, RGCameraDisplayStyle.Camera_Display_Style_New);
            } else {
                swig_hawiinav_didi.RG_SetCameraDisplayStyle(nativeHandle, RGCameraDisplayStyle.Camera_Display_Style_Old);
            }
        }
    }

    /**
     * 获取当前路线上的点列表
     *
     * @return 当前路线上的点列表
     */
    public synchronized List<GeoPoint> getCurRouteMapPoints() {
        // Resolves the current route id first, then reads that route's points. Both calls check
        // the main thread themselves.
        return getMapPoints(getCurRouteId());
    }

    /**
     * 获取红绿灯信息
     *
     * @param routeId 路线ID
     * @return 红绿灯点列表
     */
    public synchronized List<GeoPoint> getTrafficLights(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try{
            int[] count = new int[1];
            RGMapRoutePoint_t_pp rgMapRoutePointTPp = new RGMapRoutePoint_t_pp();
            // Fills count and the traffic light array, with one route point per light.
            swig_hawiinav_didi.RG_GetTrafficLights(nativeHandle, BigInteger.valueOf(routeId), count, rgMapRoutePointTPp.cast());
            if (count[0] == 0) {
                return null;
            }
            int lightCount = count[0];
            List<GeoPoint> result = new ArrayList(lightCount);
            RGMapRoutePoint_tArray trafficLights = RGMapRoutePoint_tArray.frompointer(rgMapRoutePointTPp.value());
            for (int index = 0; index < lightCount; index++) {
                RGMapRoutePoint_t point = trafficLights.getitem(index);
                RGGeoPoint_t geoPoint = point.getGeoPoint();
                // Only the geographic point of each route point is kept.
                result.add(GeoUtils.fromPixel(geoPoint.getLng(), geoPoint.getLat()));
            }
            return result;
        }catch (Exception e){
            NavLog.logCrash(e);
            return  null;
        }
    }

    /**
     * 获取默认状态
     *
     * @return 固定返回0
     */
    public synchronized int getDefaultStatus() {
        // Always 0, without calling the engine.
        return 0;
    }

    /**
     * 获取吸附点信息
     *
     * @param routeId 路线ID
     * @return 吸附点信息，获取失败时返回null
     */
    public synchronized RGGPSPoint_t getMatchedPoint(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t matchedPoint = new RGGPSPoint_t();
        // Any non-zero engine result gives null. Otherwise the struct the engine filled is
        // returned.
        if (swig_hawiinav_didi.RG_GetMatchedPoint(nativeHandle, BigInteger.valueOf(routeId), matchedPoint) != 0) {
            return null;
        }
        return matchedPoint;
    }

    /**
     * 最近路口信息 包括路口、车道、提示
     *      若有当前active的车道线，则取第一组车道信息;
     *      若有当前active的提示牌，则取各提示牌的类型
     *
     * @return 路口信息
     */
    public synchronized IntersectionInfo getLastIntersectionInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try{
            if (nativeHandle == null) {
                return null;
            }
            RGDIInfo_t info = new RGDIInfo_t();
            // Unlike getNextIntersectionInfo, this asks for the last matched intersection item.
            swig_hawiinav_didi.RG_GetLastMatchedDisplayIntersectionItem(nativeHandle, info);
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }
            IntersectionInfo intersectionInfo = new IntersectionInfo();
            RGDIIntersection_t intersection = info.getInfoDIIntersection();
            intersectionInfo.intersectionId = (int) intersection.getIntersection();
            // The new-intersection ids are copied only here.
            intersectionInfo.newIntersections = intersection.getNewIntersections();
            intersectionInfo.coorIdx = (int) intersection.getTargetPos().getCoorIdx();
            intersectionInfo.shapeOffset = intersection.getTargetPos().getShapeOffset();
            RGGeoPoint_t geoPoint = intersection.getTargetPos().getGeoPoint();
            GeoUtils.fillGeoPoint(geoPoint.getLng(), geoPoint.getLat(), intersectionInfo.location);
            intersectionInfo.roadName = readWideString(intersection.getOutRoadName(),
                    swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            intersectionInfo.distanceToIntersection = info.getDistanceOfVehicleToTarget();
            intersectionInfo.actionLength = (int) intersection.getActionLength();
            intersectionInfo.connectLength = intersection.getConnectLength();
            // info is reused for the destination, lane and hint queries, and each call refills it.
            // That is why every intersection field is copied out before this line.
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(nativeHandle, info);
            if (info.getInfoKind() != RGDIKindEnum.RGDIKind_Destination) {
                return intersectionInfo;
            }
            intersectionInfo.distanceToDestination = info.getDistanceOfVehicleToTarget();
            intersectionInfo.timeToDestination = info.getTimeOfVehicleToTarget();
            // Lane and hint data are read only when a destination item exists. The early return
            // above skips them otherwise.
            int laneCount = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(nativeHandle, RGDIKindEnum.RGDIKind_Lane);
            if (laneCount > 0) {
                // Only the first active lane group, at index 0, is used.
                swig_hawiinav_didi.RG_GetCurActiveDisplayItem(nativeHandle, RGDIKindEnum.RGDIKind_Lane, 0, info);
                RGDILane_t infoDILane = info.getInfoDILane();
                if (infoDILane != null) {
                    intersectionInfo.lane = LaneInfo.fromLane(infoDILane);
                }
            }
            int hintCount = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(nativeHandle, RGDIKindEnum.RGDIKind_Hint);
            if (hintCount > 0) {
                // Sized to the active hint count. Each hint is queried by index into the same info
                // struct.
                intersectionInfo.hintTypes = new int[hintCount];
                for (int index = 0; index < hintCount; index++) {
                    swig_hawiinav_didi.RG_GetCurActiveDisplayItem(nativeHandle, RGDIKindEnum.RGDIKind_Hint, index, info);
                    RGDIHint_t infoDIHint = info.getInfoDIHint();
                    if (infoDIHint != null && infoDIHint.getSegHintType() != null) {
                        intersectionInfo.hintTypes[index] = infoDIHint.getSegHintType().swigValue();
                    }
                }
            }
            return intersectionInfo;
        }catch (Exception e){
            NavLog.logCrash(e);
            return  null;
        }

    }

    /**
     * 获取路段简要信息中的道路名称(UTF-16字节)
     *
     * @param routeId 路线ID
     * @return 路段名称列表
     */
    public synchronized List<RouteSectionWithName> getLinkBriefs(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            int[] count = new int[1];
            LinkBrief_t_pp rgLinkBriefTPp = new LinkBrief_t_pp();
            // Fills count and the link brief array for the route.
            swig_hawiinav_didi.RG_GetLinkBriefs(nativeHandle, new BigInteger(String.valueOf(routeId)), count, rgLinkBriefTPp.cast());
            if (count[0] == 0) {
                return null;
            }
            int briefCount = count[0];
            List<RouteSectionWithName> result = new ArrayList(briefCount);
            LinkBrief_tArray linkBriefs = LinkBrief_tArray.frompointer(rgLinkBriefTPp.value());
            for (int index = 0; index < briefCount; index++) {
                RouteSectionWithName section = new RouteSectionWithName();
                LinkBrief_t linkBrief = linkBriefs.getitem(index);
                // Link briefs carry no coordinate range, so both ends stay 0. The name is read as
                // the engine's wide string. getRoadNames differs here: it passes the name through
                // ByteCodec.decode.
                section.startNum = 0;
                section.endNum = 0;
                section.roadName = readWideString(linkBrief.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                result.add(section);
            }
            return result;
        }catch (Exception e){
            NavLog.logCrash(e);
            return null;
        }
    }

    /**
     * 路线ID(包含主路线和备选路线ID)
     *
     * @return 可用路线列表
     */
    public synchronized List getCanRouteIds() {
        MainThreadChecker.checkMainThread("nav_sdk");
        try{
            // If the engine reports no ids, the loop does not run and an empty list is returned,
            // unlike the other list queries, which return null.
            LinkedList routeIds = new LinkedList();

            int[] rPointRtn = new int[1];
            ng_uint64_pp ngUint64Pp = new ng_uint64_pp();
            swig_hawiinav_didi.RG_GetCanRouteIds(this.nativeHandle, rPointRtn, ngUint64Pp.cast());
            ng_uint64Array routeIdArray = ng_uint64Array.frompointer(ngUint64Pp.value());

            // Each unsigned 64-bit id is taken with longValue and stored as a Long.
            for (int i = 0; i < rPointRtn[0]; i++) {
                routeIds.add(routeIdArray.getitem(i).longValue());
            }
            return routeIds;
        }catch (Exception e){
            NavLog.logCrash(e);
            return null;
        }

    }

    /**
     * 获取道路名称(分段)
     *
     * @param routeId 路线ID
     * @return 路线命名
     */
    public synchronized List<RouteSectionWithName> getRoadNames(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
       try{
           int[] count = new int[1];
           RGRoadName_t_pp rgRoadNameTPp = new RGRoadName_t_pp();
           // Fills count and the road name array for the route.
           swig_hawiinav_didi.RG_GetRoadNames(nativeHandle, new BigInteger(String.valueOf(routeId)), count, rgRoadNameTPp.cast());
           if (count[0] == 0) {
               return null;
           }
           int nameCount = count[0];
           List<RouteSectionWithName> result = new ArrayList(nameCount);

           RGRoadName_tArray roadNames = RGRoadName_tArray.frompointer(rgRoadNameTPp.value());
           for (int index = 0; index < nameCount; index++) {
               RouteSectionWithName section = new RouteSectionWithName();
               RGRoadName_t roadName = roadNames.getitem(index);

               // Each section covers a coordinate index range from its begin position to its end
               // position.
               section.startNum = (int) roadName.getBeginPos().getCoorIdx();
               section.endNum = (int) roadName.getEndPos().getCoorIdx();
               String name = readWideString(roadName.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
               // The wide-string name is passed through ByteCodec.decode, unlike getLinkBriefs.
               section.roadName = ByteCodec.decode(name);
               result.add(section);
           }
           return result;
       }catch (Exception e){
           NavLog.logCrash(e);
           return  null;
       }
    }

    //获取当前路段id
    public synchronized NameHolder getMatchedRouteInfo(){
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }
        RGMatchedRouteInfo_t rgMatchedRouteInfo_t = new RGMatchedRouteInfo_t();
        swig_hawiinav_didi.RG_GetMatchedRouteInfo(nativeHandle,rgMatchedRouteInfo_t);
        NameHolder routeInfo = new NameHolder();
        // The matched link id is returned as its decimal text in the holder's name.
        routeInfo.setName(rgMatchedRouteInfo_t.getLinkId().toString());
        return routeInfo;
    }

    public synchronized void chooseRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");

        DebugLog.log("jni RG_ChooseRoute,routeID :" +routeId);

        // Exclusive selection. multiChooseRoute is the non-exclusive form.
        swig_hawiinav_didi.RG_ExclusiveSelectRoute(this.nativeHandle, new BigInteger(String.valueOf(routeId)));
    }

    public synchronized int getNavVersion() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Reads a value from the engine library without the handle.
        return swig_hawiinav_didi.RG_GetNavVersion();
    }

    /**
     * 以非独占方式选择路线，对应 {@link RouteGuidanceJniWrapper#chooseRoute(long)} 的独占选择
     *
     * @param routeId 路线ID
     */
    public synchronized void multiChooseRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        DebugLog.log("jni RG_MultiChooseRoute,routeID :" +routeId);


        // The route id goes to the engine as a BigInteger built from its decimal string, the same
        // way chooseRoute does.
        swig_hawiinav_didi.RG_NonExclusiveSelectRoute(this.nativeHandle, new BigInteger(String.valueOf(routeId)));
    }
}
