/*
 * Shares a mini-program card to a WeChat chat. share resolves the app id and checks that the app
 * is installed and recent enough. A pool thread then downloads imageUrl and scales it to a
 * thumbnail, and a posted callback builds and sends the request. Check and download failures reach
 * onFail, and the two check failures also report onError codes. The IWXAPI is created on the first
 * share and then reused, and the platform field written by share is read later on the loader's
 * failure path.
 */
package app.share.channel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import e.g.bitmap.ImageUtils;
import app.core.error.ErrorCodes;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.share.wechat.WxEntryHandler;
import wxapi.WxHandlerRegistry;
import cn.sharesdk.onekeyshare.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import share.listener.ShareListener;
import share.listener.ShareListenerManager;
import share.model.ShareInfo;
import share.model.SharePlatform;
import social.share.support.PlatformConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatShareChannel implements ShareChannel {
    /**
     * Used only when PlatformConfig returns an empty app id for the platform.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Written on every share call and read by the background failure path. A later share on the
     * same instance therefore changes the platform that an earlier pending failure reports.
     */
    public SharePlatform platform;
    /**
     * 微信miniApp分享所需的 key.
     */
    public interface WeChatMiniAppKeys {
        /**
         * miniApp type <br/>
         */
        String MINI_APP_TYPE = "miniApp";

        /**
         * miniApp appid.<br/>
         */
        String APP_ID_KEY = "appId";

        /**
         * miniApp path .<br/>
         */
        String PATH_KEY = "path";
    }

    /**
     * Returns at once, so the download, scaling and sending all happen later, off the calling
     * thread.
     */
    private void loadThumbnailAndShare (ShareInfo shareInfo, ShareListener.ShareResultListener listener) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new ThumbnailLoader(this, shareInfo, listener));
    }

    /**
     * Runs from ThumbnailCallback, so a thumbnail always exists by this point. With no extra map,
     * only the web page URL is set. The listener is handed to ShareListenerManager after sendReq;
     * this method never calls it directly.
     */
    private void sendToWeChat(ShareInfo info, byte[] data, ShareListener.ShareResultListener listener) {

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = info.url;
        if (info.extra != null) {
            miniProgramObj.userName = info.extra.get(WeChatMiniAppKeys.APP_ID_KEY); // 小程序的原始id
            miniProgramObj.path =
                    info.extra.get(WeChatMiniAppKeys.PATH_KEY); // 小程序界面路径，具体指内部具体页面的路径
        }

        WXMediaMessage message = new WXMediaMessage(miniProgramObj);

        message.title = info.title;
        message.description = info.content;
        message.thumbData = data;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = 0; // 分享到微信会话
        req.message = message;

        api.sendReq(req);
        ShareListenerManager.getInstance().setListener(listener);
    }

    /**
     * Static bridge that lets ThumbnailCallback reach the private send method.
     */
    public static void forwardToWeChat(WeChatShareChannel channel, ShareInfo shareInfo, byte [] data, ShareListener.ShareResultListener listener) {
        channel.sendToWeChat(shareInfo, data, listener);
    }

    // 后台下载缩略图，成功后回到主线程发送
    public static class ThumbnailLoader implements Runnable {
        /**
         * Captured at construction, so the background run and the posted callback both work on the
         * same share request.
         */
        public final WeChatShareChannel channel;
        public final ShareInfo shareInfo;
        public final ShareListener.ShareResultListener listener;
        public ThumbnailLoader(WeChatShareChannel channel, ShareInfo shareInfo, ShareListener.ShareResultListener listener) {
            this.channel =  channel;
            this.shareInfo = shareInfo;
            this.listener = listener;
        }

        @Override
        public void run() {
            InputStream is = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Keeps this value only when a SecurityException is caught, because the other two
            // catch blocks overwrite it.
            String reason = "security error";
            byte[] thumbnailData = null;
            Exception error = null;
            try {
                is = new URL(shareInfo.imageUrl).openStream();
                DataInputStream dataIn = new DataInputStream(is);

                byte[] buffer = new byte[1024];
                int length = 0;
                // Copies the whole response into bos, at most 1024 bytes per read, until read
                // reports the end of the stream.
                while ((length = dataIn.read(buffer)) > 0) {
                    bos.write(buffer, 0, length);
                }

                byte[] imgData = bos.toByteArray();
                // The full download is held in memory before scaling, and only the scaled bytes
                // are sent as thumbData.
                thumbnailData = ImageUtils.scaleToThumbnail(imgData);
            } catch (MalformedURLException e) {
                error = e;
                reason = "malformed url error";
            } catch (IOException e) {
                error = e;
                reason = "io error";
            } catch (SecurityException e) {
                error = e;
            }
            // No send happens without a thumbnail; the listener is told of the failure instead. A
            // null result from scaleToThumbnail without an exception is not logged.
            if (null != thumbnailData) {
                // On success, the bytes are posted to ThumbnailCallback through runOnUiThread, and
                // that callback sends the request.
                ThreadUtils.runOnUiThread(
                        new ThumbnailCallback(this, thumbnailData));
            } else {
                if (error != null) {
                    Log.e("SYNC getUpdate", reason, error);
                }
                // A failure is posted the same way, so onFail runs through runOnUiThread rather
                // than on the pool thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(channel.platform);
                    }
                });
            }
        }
    }

    /**
     * Carries the loader (for its channel, info and listener) together with the thumbnail into the
     * posted send.
     */
    public static class ThumbnailCallback implements Runnable {
        public final ThumbnailLoader loader;
        public final byte[] thumbData;
        public ThumbnailCallback(ThumbnailLoader loader, byte[] thumbData) {
            this.loader = loader;
            this.thumbData = thumbData;
        }

        @Override
        public void run() {
            forwardToWeChat(loader.channel, loader.shareInfo, thumbData, loader.listener);
        }
    }

    /**
     * Assigned only by showProgress. dismissProgress does nothing when this is null or the dialog
     * is already hidden.
     */
    public ProgressDialog progressDialog;
    public Context mContext;

    private void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Replaces any earlier dialog reference with a new cancelable spinner that uses the share
     * loading drawable, and shows it immediately.
     */
    public void showProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(
                R.drawable.guarana_share_common_loading_progress_bar));
        progressDialog.show();
    }


    // 通过 WXAPIFactory 工厂获取 IWXapi 的实例
    public IWXAPI api;

    /**
     * Answers false for every platform name.
     */
    @Override
    public boolean supports(String platform) {
        return false;
    }

    @Override
    public void share(Context mContext, ShareInfo info, ShareListener.ShareResultListener listener) {
        // A new WxEntryHandler is passed to WxHandlerRegistry on every share call, before any
        // check runs.
        WxHandlerRegistry.setHandler( new WxEntryHandler() );
        this.platform = info.platform;
        this.mContext = mContext;
        /**
         * 动态配置不为空刷新appid
         */
        String appid = PlatformConfig.getInstance().getAppId(mContext, SharePlatform.WXCHAT_PLATFORM);
       // For example, an empty configured id falls back to APP_ID.
       if(TextUtils.isEmpty(appid)){
           appid = APP_ID;
       }

        // The api is created with the first share's app id. Later calls only register again,
        // possibly with a different id.
        if (null == api) {
            api = WXAPIFactory.createWXAPI(mContext, appid, false);
        }
        api.registerApp(appid);

        // The install check runs before the version check, so a missing app reports
        // APP_NOT_INSTALLED and never APP_VERSION_TOO_LOW. In both cases onFail comes before
        // onError, and no download starts.
        if (!isWeChatInstalled()) {
            ToastUtils.show(mContext,
                    mContext.getString(R.string.tip_weixin_not_install));
            listener.onFail(platform);
            if (listener instanceof ShareListener.ShareErrorListener) {
                ShareListener.ShareErrorListener l = (ShareListener.ShareErrorListener) listener;
                l.onError(platform, ErrorCodes.APP_NOT_INSTALLED);
            }
            return;
        }

        if (!isTimelineSupported()) {
            ToastUtils.show(mContext,
                    mContext.getString(R.string.tip_weixin_low_version));
            listener.onFail(platform);
            if (listener instanceof ShareListener.ShareErrorListener) {
                ShareListener.ShareErrorListener l = (ShareListener.ShareErrorListener) listener;
                l.onError(platform, ErrorCodes.APP_VERSION_TOO_LOW);
            }
            return;
        }

        // Reached only when both checks pass. From here on, every result arrives asynchronously.
        loadThumbnailAndShare(info, listener);
    }

    /**
     * 获取是否安装微信
     *
     * @return true:已经安装 or false:未安装
     */
    public boolean isWeChatInstalled() {
        // Depends on api, which share creates, so calling this before any share throws
        // NullPointerException.
        return api.isWXAppInstalled();
    }

    /**
     * 判断微信支持的 API 版本是否满足分享要求
     *
     * @return true:满足 or false:不满足
     */
    public boolean isTimelineSupported() {
        // Compares the installed app's supported API level with a fixed minimum. A lower value
        // makes share fail with APP_VERSION_TOO_LOW.
        return api.getWXAppSupportAPI() >= 620756993;
    }

}
