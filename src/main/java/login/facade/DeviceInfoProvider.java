/*
 * Supplies the client fields the passport SDK asks for. The package name, version code and device
 * id come from the platform and SystemUtil, and the role and language come from the session in
 * AppContext, read at each call. City, country, latitude and longitude are fixed at 0. The
 * Context-taking overloads ignore their argument and answer as their no-argument twins do.
 */
package login.facade;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;

import app.login.store.AppContext;
import e.g.c.map.MapProvider;
import passport.login.api.ClientInfoProvider;

/**
 * The client's description that every passport request carries (CommonParams): the app's package
 * and version and the device id from SystemUtil, the session's role, the language, and the map the
 * app draws with (MapFragment's DIDI map). No city, country or place is known to the login module.
 */
public class DeviceInfoProvider implements ClientInfoProvider {

    private final Context context;

    public DeviceInfoProvider(Context context) {
        // Only the application context is kept, so an Activity passed in is not held for as long
        // as this provider lives.
        this.context = context.getApplicationContext();
        // SystemUtil is set up with the context as given, before any version or id getter below is
        // used.
        SystemUtil.init(context);
    }

    @Override
    public int getVersionCode(Context context) {
        return SystemUtil.getVersionCode();
    }

    @Override
    public String getAppId(Context context) {
        return getAppId();
    }

    @Override
    public String getDeviceId(Context context) {
        return getDeviceId();
    }

    @Override
    public int getCityId() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        return SystemUtil.getAndroidID();
    }

    @Override
    public double getLat() {
        return 0;
    }

    @Override
    public double getLng() {
        return 0;
    }

    @Override
    public String getMapType() {
        return MapProvider.DIDI.toString();
    }

    @Override
    public int getRole() {
        // Read on every call, so a role or language change in AppContext shows in the next
        // request.
        return AppContext.getInstance().getRole();
    }

    @Override
    public String getLanguage() {
        return AppContext.getInstance().getLanguage();
    }

    @Override
    public int getCountryId() {
        return 0;
    }

    @Override
    public String getAppId() {
        return context.getPackageName();
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode();
    }
}
