/*
 * Turns a native mission struct into a RouteData. fromMission walks three native arrays (show
 * points, mission coordinates and buttons), each bounded by a count from the struct, turning pixel
 * coordinates into GeoPoints and int-array text into Strings through decodeString. Scalar fields
 * such as the ids and types are copied across directly.
 */
package app.nav.guidance.model;

import com.didi.hawiinav.swig.RGBIMission_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGVBIButtonInfo_t;
import com.didi.hawiinav.swig.RGVBIButtonInfo_tArray;
import com.didi.map.core.point.GeoPoint;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

import map.gesture.GeoUtils;
import navi.provider.route.RouteData;

/**
 * 任务转化器
 */
public class MissionConverter {

    public static RouteData fromMission(RGBIMission_t mission) {
        RouteData data = new RouteData();
        data.setMissionId(mission.getMissionId());
        RGGeoPoint_t showPoss = mission.getShowPoss();
        long count = mission.getShowPossCnt();
        RGGeoPoint_tArray pointArray = RGGeoPoint_tArray.frompointer(showPoss);
        List<GeoPoint> points = new ArrayList<>();
        // The list is handed to data on every pass, so when count is zero setShowPoints is never
        // called.
        for (int i = 0; i < count; i++) {
            RGGeoPoint_t point = pointArray.getitem(i);
            points.add(GeoUtils.fromPixel(point.getLng(), point.getLat()));
            data.setShowPoints(points);
        }
        data.setShapeType(mission.getShapeType());
        RGGeoPoint_t missionCoors = mission.getMissionCoors();
        count = mission.getMissionCoorsCnt();
        pointArray = RGGeoPoint_tArray.frompointer(missionCoors);
        List<GeoPoint> missionPoints = new ArrayList<>();
        // Null entries are skipped; setMissionCoors runs only if at least one point was added.
        for (int i = 0; i < count; i++) {
            RGGeoPoint_t point = pointArray.getitem(i);
            if (point != null) {
                missionPoints.add(GeoUtils.fromPixel(point.getLng(), point.getLat()));
                data.setMissionCoors(missionPoints);
            }
        }

        data.setMissionType(mission.getMissionType());
        // Title text is cut at 32 characters and picture URLs at 512.
        data.setMissionTitle(decodeString(mission.getMissionTitle(), 32));
        data.setMissionPicUrl(decodeString(mission.getMissionPicUrl(), 512));
        data.setRouteId(mission.getRouteId().longValue());
        RGVBIButtonInfo_t buttonInfo = mission.getButtonInfo();
        long buttonCnt = mission.getButtonCnt();
        RGVBIButtonInfo_tArray buttonInfo_tArray = RGVBIButtonInfo_tArray.frompointer(buttonInfo);
        List<RouteData.MissionButton> buttons = new ArrayList<>();
        // Each non-null native button becomes one MissionButton; unlike the point lists,
        // setButtons runs even when the list is empty.
        for (int i = 0; i < buttonCnt; i++) {
            RGVBIButtonInfo_t buttonInfo_t = buttonInfo_tArray.getitem(i);
            if (buttonInfo_t != null) {
                RouteData.MissionButton button = new RouteData.MissionButton();
                button.setButtonTitle(decodeString(buttonInfo_t.getButtonTitle(), 32));
                button.setButtonType(buttonInfo_t.getButtonType());
                button.setButtonValue(buttonInfo_t.getButtonValue());
                button.setButtonPicUrl(decodeString(buttonInfo_t.getButtonPicUrl(), 512));
                buttons.add(button);
            }
        }
        data.setButtons(buttons);
        return data;
    }

    /**
     * Treats arr as code points ending at the first zero or at maxLen, whichever comes first; for
     * example {72, 105, 0, 88} with maxLen 32 gives length 2 and the string "Hi". Null or empty
     * input gives null, and an invalid code point makes the String constructor throw, which is
     * logged and also gives null.
     */
    public static String decodeString(int[] arr, int maxLen) {
        if (arr == null || arr.length == 0) {
            return null;
        } else {
            try {
                int length = 0;
                for (int i = 0; i < arr.length && i < maxLen && arr[i] != 0; i++) {
                    length++;
                }
                return new String(arr, 0, length);
            } catch (Exception ex) {
                NavLog.logCrash(ex);
                return null;
            }
        }
    }

}
