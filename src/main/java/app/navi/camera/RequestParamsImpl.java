/*
 * Static factory that fills a new instance's NaviInfo fields, mapping status to level and
 * disToTrafficEvent to distance.
 */
package app.navi.camera;

import navi.model.NaviInfo;

public class RequestParamsImpl extends NaviInfo {

    public static NaviInfo create(String title, String subTitle, int type, int status, int disToTrafficEvent) {
        NaviInfo naviInfo = new RequestParamsImpl();
        naviInfo.title = title;
        naviInfo.subtitle = subTitle;
        naviInfo.type = type;
        naviInfo.level = status;
        naviInfo.distance = disToTrafficEvent;
        return naviInfo;
    }
}
