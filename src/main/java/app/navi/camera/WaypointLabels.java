/*
 * Wraps a NaviDataProvider that init has checked and passes most getters straight through to it;
 * only the name is cached at init. getPointName maps codes 1 to 4 to fixed labels and returns null
 * for any other code.
 */
package app.navi.camera;

import android.content.Context;

import app.util.StringUtils;
import app.navigation.gps.NavUiCallback;

/**
 * 透传内容类
 */
public class WaypointLabels {

    public String name;
    public NaviDataProvider provider;
    public Context context;

    public static String getPointName(int code) {
        if (code == 1) {
            return "目的地";
        }
        if (code == 2) {
            return "GPS信号弱";
        }
        if (code == 3) {
            return "上车点";
        }
        if (code != 4) {
            return null;
        }
        return "下车点";


    }

    public boolean isAvailable() {
        return provider.isAvailable();
    }

    /**
     * context must not be null, since its application context is read before any check. The
     * provider is stored as soon as the name and fetcher checks pass, so a later config or
     * point-source failure still leaves it set. Getters other than getName and getContext need a
     * stored provider.
     */
    public boolean init(NaviDataProvider provider, Context context) {
        this.context = context.getApplicationContext();
        if (provider == null) {
            return false;
        }

        this.name = provider.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        if (provider.getFetcher() ==  null) {
            return false;
        }
        this.provider = provider;
        if (provider.getConfig() == null || provider.getPointSource() == null) {
            return false;
        }
        return true;
    }

    public NavUiCallback getRouteInfo() {
        return provider.getRouteInfo();
    }

    public String getName() {
        return this.name;
    }

    public ByteFetcher getFetcher() {
        return provider.getFetcher();
    }

    public RouteDataSource getSource() {
        return provider.getPointSource();
    }

    /**
     * Each call builds a new LocationProducer from the provider's mode and config, with false as
     * the third argument.
     */
    public LocationProducer getOption() {
        return new LocationProducer(provider.getMode(), provider.getConfig(), false);
    }

    public Context getContext() {
        return context;
    }

    public boolean isRouteValid() {
        return provider.isEnabled();
    }

}
