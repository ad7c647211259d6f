/*
 * Sets up the web plugin. init builds a dispatcher and a config that carries the phone and city id
 * from the given WebViewConfig, then hands that config to ConfigProvider. After that, it registers
 * two bridge module classes under their names, so registration happens only once
 * ConfigProvider.init has run.
 */
package app.webview;

import android.app.Application;

import com.didi.webview_plugin.fusionbridge.module.FusionBridgeModule;
import com.didi.webview_plugin.fusionbridge.module.WebTitleModule;

import app.fusion.ConfigProvider;
import app.fusion.FusionConfig;
import app.webview.dispatch.BridgeDispatcher;
import app.webview.model.WebViewConfig;

public class WebPluginInitializer {

    public static void registerModules(){
        ConfigProvider.registerModule("DidiBridgeAdapter", FusionBridgeModule.class);
        ConfigProvider.registerModule("WebTitleModule", WebTitleModule.class);
    }


    public static void init(Application application, WebViewConfig config){
        BridgeDispatcher dispatcher = new BridgeDispatcher(application, config);
        FusionConfig configProvider = new FusionConfig.Builder()
                .setPhone(config.phone)
                .setCityId(config.cityId)
                .setDispatcher(dispatcher)
                .build();
        ConfigProvider.init(application, configProvider);
        registerModules();
    }
}
