// Stand-in for the IM engine SDK (not served): what the app tells the IM engine at init.
package app.sdk.chat.core.api;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import app.sdk.chat.core.message.handler.MessageHandler;

public interface SendOptions {
    long getLongUserId();

    int getAppId();

    int getBusinessId();

    String getSecret();

    MessageHandler getMessageHandler();

    ArrayList<String> getPhotoUrls(int totalNumber);

    String getDefaultTitle();

    Uri getIconUri();

    String getSessionKey();

    String getAccessToken();

    boolean isShowNotification();

    boolean isVibrateEnabled();

    boolean isLoggedIn();

    Class<?> getChatActivityClass();

    boolean handleLink(Context context, String url);

    boolean isBlocked(int appId);
}
