/*
 * Dispatches a share to a ShareChannel service, matching on the platform's name.
 */
package sharing;

import android.app.Activity;

import app.share.channel.ShareChannel;
import lib.base.core.service.ServiceLoader;
import share.listener.ShareListener;
import share.model.ShareInfo;

/**
 * Hands a share to the first ShareChannel service that supports its platform; with none, the
 * listener hears onFail.
 */
public class ShareApi {

    public static void share(Activity activity, ShareInfo info, ShareListener.ShareResultListener listener) {
        if (info != null) {
            for (ShareChannel channel : ServiceLoader.load(ShareChannel.class)) {
                // Channels are tried in the order ServiceLoader yields them. The first whose
                // supports() returns true gets the share, and the rest are skipped.
                if (channel.supports(info.platform.getName())) {
                    channel.share(activity, info, listener);
                    return;
                }
            }
        }
        // Reached both for a null info and when no channel supports the platform. With a null info
        // the listener gets a null platform.
        listener.onFail(info == null ? null : info.platform);
    }
}
