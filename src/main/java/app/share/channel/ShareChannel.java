/*
 * Contract for one share route. A channel reports whether it serves a platform name, then performs
 * the share and reports through the listener.
 */
package app.share.channel;

import android.content.Context;

import share.listener.ShareListener;
import share.model.ShareInfo;

/**
 * 各个分享通道的执行器
 */
public interface ShareChannel {

    /**
     * 对应的平台是否支持该通道
     * @return yes or no
     */
    boolean supports(String platform);

    void share(Context mContext, ShareInfo info, ShareListener.ShareResultListener listener);

}
