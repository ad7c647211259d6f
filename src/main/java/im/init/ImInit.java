/*
 * Hooks the chat SDK into app start-up as an init module that the container calls through
 * initialize. initIm looks up the user info, user service and IM config services once, then hands
 * ImSdk an anonymous SendOptions whose getters read those captured services each time they are
 * called, with a fallback when a service is absent. ImAssister is passed alongside and forwards
 * push-channel creation to ImPushChannel. After init, the configured notification icon id is
 * stored in the SDK config.
 */
package im.init;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.didi.drouter.annotation.Service;

import app.container.ModuleRegistry;
import app.container.init.InitModule;
import app.container.user.UserInfo2;
import app.container.module.api.user.UserService;

import app.sdk.chat.core.api.Assister;
import app.sdk.chat.core.api.ImSdk;
import app.sdk.chat.core.api.SendOptions;
import app.sdk.chat.core.api.listener.PushChannel;
import app.sdk.chat.core.message.handler.DefaultMessageHandler;
import app.sdk.chat.core.message.handler.MessageHandler;

import plugin.support.EventDispatcherPlugin;
import im.plugin.ImPlugin;

import java.util.ArrayList;

@Service(function = InitModule.class, priority = 10)
public class ImInit implements InitModule {
    public static final String TAG = "ImInit";

    /**
     * Second argument to ImSdk.init; its only job is to relay the SDK's PushChannel to
     * ImPushChannel.registerPushChannel.
     */
    public static class ImAssister implements Assister {
        public static final String TAG = "LimoIMAssister";

        public ImAssister() {
            Log.i(TAG, "LimoIMAssister: ");
        }

        @Override
        public void createPushChannel(PushChannel channel) {
            Log.i(TAG, "createPushChannel: ");
            ImPushChannel.registerPushChannel(channel);
        }
    }

    /**
     * Any exception from the service lookups or from ImSdk.init is caught and printed, so start-up
     * goes on and the icon config step below still runs.
     */
    private void initIm(Context context) {
        try {
            final UserInfo2 userInfo2 = ModuleRegistry.getService(UserInfo2.class);
            final UserService userService = ModuleRegistry.getService(UserService.class);
            final ImServiceConfig imServiceConfig = ModuleRegistry.getService(ImServiceConfig.class);

            ImSdk.getInstance(context).init(new SendOptions() {

                @Override
                public long getLongUserId() {
                    // Only a missing UserInfo2 service yields 0; a user id that is not a decimal
                    // number makes parseLong throw NumberFormatException from this getter.
                    return userInfo2 != null ? Long.parseLong(userInfo2.getUserId()) : 0;
                }

                @Override
                public int getAppId() {
                    return imServiceConfig != null ? imServiceConfig.getAppId() : 0;
                }

                @Override
                public int getBusinessId() {
                    return imServiceConfig != null ? imServiceConfig.getBusinessId() : 0;
                }

                @Override
                public String getSecret() {
                    return userService.getSecret();
                }

                @Override
                public MessageHandler getMessageHandler() {

                    return new DefaultMessageHandler();
                }

                @Override
                public ArrayList<String> getPhotoUrls(int totalNumber) {

                    return null;
                }

                @Override
                public String getDefaultTitle() {

                    return null;
                }

                @Override
                public Uri getIconUri() {

                    return null;
                }

                @Override
                public String getSessionKey() {

                    // Falls back to null when the service is absent, unlike getAccessToken, which
                    // falls back to an empty string.
                    return userService != null ? userService.getSessionKey() : null;
                }

                @Override
                public String getAccessToken() {

                    return userInfo2 != null ? userInfo2.getToken() : "";
                }

                @Override
                public boolean isShowNotification() {
                    return true;
                }

                @Override
                public boolean isVibrateEnabled() {
                    return true;
                }

                @Override
                public boolean isLoggedIn() {

                    return userInfo2 != null ? userInfo2.isLoggedIn() : false;
                }

                @Override
                public Class<?> getChatActivityClass() {

                    // A null result means no chat activity class is supplied when the IM config
                    // service is missing.
                    return imServiceConfig != null ? imServiceConfig.getChatActivityClass() : null;
                }

                @Override
                public boolean handleLink(Context context, String url) {
                    Log.d(TAG,"url : "+url);
                    // The link is published as an ImPlugin.eventHandLinkMessage event rather than
                    // opened here, and true is returned for every url.
                    EventDispatcherPlugin.INSTANCE.push(ImPlugin.eventHandLinkMessage,url);
                    return  true;
                }

                @Override
                public boolean isBlocked(int appId) {
                    return false;
                }
            }, new ImAssister());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The config service is looked up again outside the try block; if it is absent, no icon id
        // is put.
        ImServiceConfig config = ModuleRegistry.getService(ImServiceConfig.class);
        if (config != null) ImSdk.getInstance(context).putConfig("im_notification_icon_id", config.getNotificationIconId());
    }

    @Override
    public int getAlias() {
        // Returns 10, the same value as the priority in the @Service annotation.
        return 10;
    }

    @Override
    public void initialize(Context context) {
        initIm(context);
    }
}
