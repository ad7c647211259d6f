/*
 * Registry service through which the host app supplies chat SDK settings: ids, notification icon,
 * sound and chat activity class.
 */
package im.init;

import android.net.Uri;

import app.container.ContainerComponent;

import java.util.ArrayList;

public interface ImServiceConfig extends ContainerComponent {

    boolean isEnabled();

    // 通知的小图标
    int getNotificationIconId();

    int getAppId();

    int getBusinessId();

    ArrayList<String> getUserIds(int type);

    Uri getSoundUri();

    Class<?> getChatActivityClass();

}
