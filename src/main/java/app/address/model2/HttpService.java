/*
 * Builds the RouteUtils client. After a null check it initialises SystemUtil with the context and
 * returns PoiMapService's instance for the application context; createClient uses the non-overseas
 * mode.
 */
package app.address.model2;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

/**
 * 服务入口
 * <p>
 * 封装地图使用到的服务的入口
 */

public class HttpService {


    /**
     * 创建对象调用方法
     */
    public static RouteUtils createClient(Context context) {
        return createClientWithMode(context, false);
    }

    public static RouteUtils createClientWithMode(Context context, boolean isOverSeas) {
        // A null context fails fast with a RuntimeException, before SystemUtil is touched.
        if (null == context) {
            throw new RuntimeException("context is null");
        } else {
            SystemUtil.init(context);
            return PoiMapService.getInstance(context.getApplicationContext(), isOverSeas);
        }
    }
}
