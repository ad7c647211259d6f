/*
 * String tags recording how the pin was snapped. AdsorbTask stores none, frontend or backend
 * through setTag; recclick and station are further kinds.
 */
package app.poi.confirm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdsorbType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdsorbTypeDef {}
    // 描述吸附类型
    public static final String typeNone = "none";
    public static final String typeFrontend = "frontend";
    public static final String typeBackend = "backend";
    public static final String typeRecClick = "recclick";
    public static final String typeStation = "station";

}
