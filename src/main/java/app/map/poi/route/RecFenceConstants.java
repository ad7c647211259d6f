/*
 * Declares the three fence type codes, 1 to 3, and a source-retained IntDef that lets lint
 * restrict int values to them.
 */
package app.map.poi.route;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 电子围栏常量类
 */
public class RecFenceConstants {
    //电子围栏类型-->部分可下车
    public static final int FENCE_TYPE_1 = 1;
    //电子围栏类型-->只能在点上车
    public static final int FENCE_TYPE_2 = 2;

    //电子围栏类型-->从车站直接出发
    public static final int FENCE_TYPE_3 = 3;


    @IntDef({FENCE_TYPE_1,FENCE_TYPE_2,FENCE_TYPE_3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetentionAnnotation {

    }
}
