/*
 * Sets up shared SDK state from a Context and returns an AddressRouter backed by AddressManager,
 * optionally with a theme. Both createClient methods reject a null context, then run init before
 * building the manager; logout only sends a local broadcast.
 */
package app.address2;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.SystemUtil;

import app.address.result.AddressThemeConfig;
import e.u.a.util.MapUtils;
import e.u.a.util.UuidStore;

public class SdkBootstrap {

    /**
     * Throws on any call, so only the static methods are usable.
     */
    public SdkBootstrap() {
        throw new RuntimeException(SdkBootstrap.class.getSimpleName() + " should not be instantiated");
    }

    public static AddressRouter createClient(Context context) {
        if(context == null) {
            throw new RuntimeException("context is null");
        }
        init(context);
        return new AddressManager();
    }

    public static AddressRouter createClient(Context context, AddressThemeConfig addressThemeConfig) {
        if(context == null) {
            throw new RuntimeException("context is null");
        }
        init(context);
        return new AddressManager(addressThemeConfig);
    }

    public static void init(Context context) {
        SystemUtil.init(context);// 初始化上下文
        // UuidStore is initialized only when MapUtils.isUuidParamInSug() returns true.
        if (MapUtils.isUuidParamInSug()) {
            UuidStore.getInstance().init(context);
        }
    }

    public static void logout(Context context) {
        Intent intent = new Intent("sdk_address_logout_broadcast_action");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent); // 登出
    }
}
