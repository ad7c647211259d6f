package app.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.config.AppConfigProvider;
import app.container.ModuleRegistry;
import app.container.init.AppInitializer;
import app.container.user.LocationInfo;
import app.container.user.UserIdProvider;
import app.container.user.UserInfo2;
import login.service.LoginConfig;
import app.platform.debug.log.DebugLogger;
import apollo.service.ApolloService;
import im.init.ImServiceConfig;
import app.sdk.chat.core.ui.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Combines the listed interfaces into one abstract base. A subclass gives the AppConfigProvider
 * settings and the location; the other services' answers are derived from those here.
 */
public abstract class AbstractModel implements AppConfigProvider, LocationInfo, UserIdProvider, LoginConfig, ApolloService, DebugLogger, ImServiceConfig {
    /** The push server's host name, the "host" of getOptions(). */
    public static String pushHost = "push.example";

    private static PackageInfo packageInfo() {
        Context context = AppInitializer.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 0: the coordinates are given as the location SDK reports them.
     */
    @Override
    public int getCoordSystem() {
        return 0;
    }

    @Override
    public String getUserId() {
        UserInfo2 user = ModuleRegistry.getService(UserInfo2.class);
        return user == null ? null : user.getUserId();
    }

    @Override
    public int getVersion() {
        return packageInfo().versionCode;
    }

    @Override
    public String getAppId2() {
        return getAppKey();
    }

    /**
     * The app runs against the test environment (LimoApp sets the login test environment).
     */
    @Override
    public String getEnvironment() {
        return "test";
    }

    @Override
    public int getAppId() {
        return getProductId();
    }

    @Override
    public String getAppVersion() {
        return packageInfo().versionName;
    }

    @Override
    public String getBizTag() {
        return getProductLine();
    }

    @Override
    public Map<String, String> getOptions() {
        return Collections.singletonMap("host", pushHost);
    }

    @Override
    public int getNotificationIconId() {
        return getIconRes();
    }

    @Override
    public int getBusinessId() {
        return Integer.parseInt(getBizType());
    }

    @Override
    public ArrayList<String> getUserIds(int type) {
        return getExtras(type);
    }

    @Override
    public Class<?> getChatActivityClass() {
        return ChatActivity.class;
    }
}
