/*
 * Builds the business facade after initializing the Omega and SystemUtil libraries with the given
 * context. Each call repeats that initialization and returns a new BusinessService.
 */
package mapbusiness.service;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.omega.sdk.Omega;

/**
 * 服务工厂
 */
public class ServiceFactory {

    public static BusinessApi createService(Context context) {
        if (context == null) {
            // A null context fails fast with an unchecked exception instead of returning a
            // service.
            throw new RuntimeException("context is null");
        } else {
            Omega.init(context);
            SystemUtil.init(context);
            return new BusinessService();
        }
    }

}
