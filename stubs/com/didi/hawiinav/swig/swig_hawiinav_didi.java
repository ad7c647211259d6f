// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): the engine's
// functions. No native engine runs here: RG_Create hands out a handle, queries find nothing (counts
// stay 0, out-structs keep what they hold), and each call that returns a code answers 0.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

public class swig_hawiinav_didi {

    public static void RG_AddNewRouteData(SWIGTYPE_p_void a0, byte[] a1, int a2, int a3, int a4) {
    }

    public static SWIGTYPE_p_void RG_Create() {
        return new SWIGTYPE_p_void();
    }

    public static void RG_Destroy(SWIGTYPE_p_void a0) {
    }

    public static int RG_DistanceBetweenPoints(RGGeoPoint_t a0, RGGeoPoint_t a1) {
        return 0;
    }

    public static void RG_DistanceOfTwoRoutePoint(SWIGTYPE_p_void a0, RGMapRoutePoint_t a1, RGMapRoutePoint_t a2, int[] a3) {
    }

    public static void RG_ExclusiveSelectRoute(SWIGTYPE_p_void a0, BigInteger a1) {
    }

    public static void RG_GetArrvieInfo(SWIGTYPE_p_void a0, RGBIArrvie_t a1) {
    }

    public static void RG_GetCanRouteIds(SWIGTYPE_p_void a0, int[] a1, ng_uint64_pp a2) {
    }

    public static void RG_GetCurActiveDisplayItem(SWIGTYPE_p_void a0, RGDIKindEnum a1, int a2, RGDIInfo_t a3) {
    }

    public static int RG_GetCurActiveDisplayItemCnt(SWIGTYPE_p_void a0, RGDIKindEnum a1) {
        return 0;
    }

    public static BigInteger RG_GetCurRouteId(SWIGTYPE_p_void a0) {
        return BigInteger.ZERO;
    }

    public static void RG_GetEtas(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGRemainTime_t_pp a3) {
    }

    public static void RG_GetGpsHealth(SWIGTYPE_p_void a0, GpsHealth_t a1) {
    }

    public static void RG_GetLastMatchedDisplayDestinationItem(SWIGTYPE_p_void a0, RGDIInfo_t a1) {
    }

    public static void RG_GetLastMatchedDisplayIntersectionItem(SWIGTYPE_p_void a0, RGDIInfo_t a1) {
    }

    public static void RG_GetLinkBriefs(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, LinkBrief_t_pp a3) {
    }

    public static void RG_GetMapPoints(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGGeoPoint_t_pp a3) {
    }

    public static void RG_GetMarkerSections(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGMarkerSection_t_pp a3) {
    }

    public static void RG_GetMarkers(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGDIMarker_t_pp a3) {
    }

    public static int RG_GetMatchedPoint(SWIGTYPE_p_void a0, BigInteger a1, RGGPSPoint_t a2) {
        return 0;
    }

    public static void RG_GetMatchedRouteInfo(SWIGTYPE_p_void a0, RGMatchedRouteInfo_t a1) {
    }

    public static int RG_GetNavVersion() {
        return 0;
    }

    public static void RG_GetNextMatchedDisplayIntersectionItem(SWIGTYPE_p_void a0, RGDIInfo_t a1) {
    }

    public static void RG_GetRoadNames(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGRoadName_t_pp a3) {
    }

    public static void RG_GetRouteTags(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGRouteTag_t_pp a3) {
    }

    public static void RG_GetRouteType(SWIGTYPE_p_void a0, int[] a1) {
    }

    public static void RG_GetToastInfos(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGToastInfo_t_pp a3) {
    }

    public static void RG_GetTrafficLights(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGMapRoutePoint_t_pp a3) {
    }

    public static void RG_GetTrafficLines(SWIGTYPE_p_void a0, BigInteger a1, int[] a2, RGTrafficLine_t_pp a3) {
    }

    public static void RG_GetTrafficTime(SWIGTYPE_p_void a0, BigInteger a1, long[] a2) {
    }

    public static int RG_MannalVoice(SWIGTYPE_p_void a0) {
        return 0;
    }

    public static void RG_NonExclusiveSelectRoute(SWIGTYPE_p_void a0, BigInteger a1) {
    }

    public static int RG_OpeningVoice(SWIGTYPE_p_void a0, RGGPSPoint_t a1, RGVISentenceScenceEnum a2) {
        return 0;
    }

    public static int RG_PassViaPoint(SWIGTYPE_p_void a0) {
        return 0;
    }

    public static void RG_SetAvoidJamType(SWIGTYPE_p_void a0, RGAvoidJamTypeEnum a1) {
    }

    public static void RG_SetCameraDisplayStyle(SWIGTYPE_p_void a0, RGCameraDisplayStyle a1) {
    }

    public static void RG_SetDayNightMode(SWIGTYPE_p_void a0, RGZoneDayNightMode a1) {
    }

    public static void RG_SetGPSPoint(SWIGTYPE_p_void a0, RGGPSPoint_t a1, RGGPSPoint_t a2, int[] a3) {
    }

    public static void RG_SetGPSPointNoGpsAngle(SWIGTYPE_p_void a0, RGGPSPoint_t a1, RGGPSPoint_t a2) {
    }

    public static int RG_SetGuideType(int a0) {
        return 0;
    }

    public static int RG_SetOriData(SWIGTYPE_p_void a0, byte[] a1, int a2, int a3, int a4) {
        return 0;
    }

    public static void RG_SetRejectAvoidJam(SWIGTYPE_p_void a0, boolean a1) {
    }

    public static int RG_SetRgData(SWIGTYPE_p_void a0, byte[] a1, int a2, int a3, int a4, boolean a5) {
        return 0;
    }

    public static int RG_SetTrafficIconPoints(SWIGTYPE_p_void a0, BigInteger a1, int a2, RGTrafficIconPoint_t a3) {
        return 0;
    }

    public static void RG_SetTrafficStatus(SWIGTYPE_p_void a0, byte[] a1, int a2) {
    }

    public static void RG_SetVPMode(SWIGTYPE_p_void a0, VPMode_t a1) {
    }

    public static void RG_SetVpAccLimit(int a0) {
    }

    public static void RG_SetVpOutWayDis(int a0) {
    }

    public static int RG_UpdateApolloPara() {
        return 0;
    }

    public static void RG_UpdateTrafficEtas(SWIGTYPE_p_void a0, BigInteger a1, int a2, int[] a3) {
    }

    public static void RG_setRouteRequestOption(SWIGTYPE_p_void a0, RGRouteRequestOption_t a1) {
    }

    public static void SetApolloCallBack(long a0) {
    }

    public static void rg_api_SetReadyToAddRouteCallback(SWIGTYPE_p_void a0, boolean a1) {
    }

    public static void rg_api_SetSimTickCountCallback(boolean a0) {
    }

    public static void rg_api_SimTickCountIncrease() {
    }

    public static void rg_api_setcallback(SWIGTYPE_p_void a0, rg_api_callback a1) {
    }

    public static void LogJavaConfig(int level, String folder) {
    }
}
