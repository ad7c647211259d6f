/*
 * Wires the web container at app start. init sets up SystemUtil, builds a WebViewConfig carrying
 * the logged-in phone, starts the web plugin and registers two providers that pages ask through.
 * LoginUserInfo reads the login facade anew on every getter, while DeviceAppInfo answers from
 * SystemUtil, the platform and the held context.
 */
package vendor.business.common.bridge;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.didi.sdk.util.SystemUtil;

import java.util.Locale;

import app.container.init.AppInitializer;
import app.webview.AppInfoProvider;
import app.webview.UserInfoProvider;
import app.webview.WebPluginInitializer;
import app.webview.WebViewPlugin;
import app.webview.model.WebViewConfig;
import login.facade.LoginInfo;
import login.facade.OneLoginFacade;

/**
 * The app's start for the web pages: the hybrid SDK with the app's JS modules, and the providers
 * that answer the pages' user and system questions.
 */
public class BridgeInitializer {

    public static void init() {
        // The cast requires AppInitializer.getContext() to return the Application itself.
        Application application = (Application) AppInitializer.getContext();
        // Set up first, because the providers registered below answer most of their getters
        // through SystemUtil.
        SystemUtil.init(application);
        WebViewConfig config = new WebViewConfig();
        // The phone is copied once here, so a later login change is not reflected in the config;
        // the registered provider does reflect it.
        config.phone = OneLoginFacade.getLoginInfo().getPhone();
        WebPluginInitializer.init(application, config);
        WebViewPlugin.setProviders(new LoginUserInfo(), new DeviceAppInfo(application));
    }

    /** The logged-in user, read at each question. */
    static class LoginUserInfo implements UserInfoProvider {
        /**
         * Fetched on each call, so every answer reflects the current login.
         */
        private LoginInfo login() {
            return OneLoginFacade.getLoginInfo();
        }

        @Override public String getPhone() { return login().getPhone(); }
        @Override public String getUserId() { return login().getUserId(); }
        @Override public String getToken() { return login().getToken(); }
        /**
         * The city id is always null.
         */
        @Override public String getCityId() { return null; }
        /**
         * The access key and secret map to the login's user key and secret.
         */
        @Override public String getAccessKey() { return login().getUserKey(); }
        @Override public String getAccessSecret() { return login().getSecret(); }
        /**
         * uuid is the Android ID and suuid is the IMEI, both through SystemUtil.
         */
        @Override public String getUuid() { return SystemUtil.getAndroidID(); }
        @Override public String getSuuid() { return SystemUtil.getIMEI(); }
        /**
         * Returns the same token as getToken.
         */
        @Override public String getTicket() { return login().getToken(); }
        /**
         * Uses the uid in its string form.
         */
        @Override public String getUid() { return login().getUidString(); }
    }

    /** This app on this device. */
    static class DeviceAppInfo implements AppInfoProvider {
        /**
         * Holds the Application passed from init, so it lives as long as the process.
         */
        private final Context context;

        DeviceAppInfo(Context context) {
            this.context = context;
        }

        @Override public String getAppId() { return context.getPackageName(); }
        @Override public int getVersionCode() { return SystemUtil.getVersionCode(); }
        @Override public String getChannel() { return SystemUtil.getChannelId(); }
        @Override public String getDeviceModel() { return SystemUtil.getModel(); }
        /**
         * A BCP 47 tag from the current default locale, for example "en-US".
         */
        @Override public String getLanguage() { return Locale.getDefault().toLanguageTag(); }
        @Override public String getSystemVersion() { return Build.VERSION.RELEASE; }
        @Override public String getOsName() { return "Android"; }
        @Override public String getAppVersion() { return SystemUtil.getVersionName(); }
        /**
         * The same Android ID that LoginUserInfo.getUuid returns.
         */
        @Override public String getDeviceId() { return SystemUtil.getAndroidID(); }
        /**
         * The same value as getDeviceModel.
         */
        @Override public String getModel() { return SystemUtil.getModel(); }
        @Override public String getImei() { return SystemUtil.getIMEI(); }
        @Override public String getNetworkType() { return SystemUtil.getNetworkType(); }

        @Override
        public String getCarrier() {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns "" when the telephony service is absent; otherwise the registered network
            // operator's name.
            return tm == null ? "" : tm.getNetworkOperatorName();
        }
    }
}
