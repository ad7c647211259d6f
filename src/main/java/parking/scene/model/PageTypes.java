/*
 * Page-type strings that PageTracker maps to scene codes 1, 2 and 3; PageType is a source-only
 * annotation with no members.
 */
package parking.scene.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 页面类型常量
 */
public class  PageTypes {
    public static final String MAIN_PAGE = "main_page";

    public static final String WAIT_RSP_PAGE = "wait_rsp_page";

    public static final String PASSENGER_SHARE_TRACK_PAGE = "passenger_share_track_page";


    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType { }


}
