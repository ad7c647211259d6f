/*
 * Sends a share to WeChat chat or Moments through the WeChat open SDK, and picks a webpage, image
 * or text message based on which ShareInfo fields are set. share() sets up the API object, checks
 * that the app is installed and new enough, picks the scene and builds a WXMediaMessage. It then
 * passes the message to sendWebpageRequest, which also stores the listener with
 * ShareListenerManager for the later response. When a remote image URL is given, an
 * ImageDownloader thread saves the image to a cache file and posts the outcome to
 * ShareResultHandler, which finishes the message and sends it. The context, platform, scene and
 * resultHandler fields are set by share() and read by those inner classes, so they hold the state
 * of the latest call.
 */
package app.share.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.R;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import social.share.support.PlatformConfig;

import app.taldato.image.BitmapUtils;
import e.g.bitmap.ImageUtils;

import app.core.error.ErrorCodes;

import app.util.ToastUtils;

import app.share.wechat.WxEntryHandler;

import share.listener.ShareListener;
import share.listener.ShareListenerManager;

import share.model.ShareInfo;
import share.model.SharePlatform;

import wxapi.WxHandlerRegistry;

import app.framework.service.loader.annotation.ServiceProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信分享
 *
 */

@ServiceProvider(ShareChannel.class)
public class WxShare implements ShareChannel {

    /**
     * share() copies one of these values into scene, and sendWebpageRequest puts scene on
     * SendMessageToWX.Req.
     */
    public static final int SCENE_SESSION = 0;//分享到好友会话
    public static final int SCENE_TIMELINE = 1;//分享到朋友圈

    /**
     * Used as the app id only when PlatformConfig returns an empty one.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created on the first share and reused after that, while registerApp still runs on every
     * call.
     */
    public IWXAPI wxApi;
    public int scene;
    public SharePlatform platform;

    public Context context;
    public ShareResultHandler resultHandler;

    @Override
    public void share(Context context, ShareInfo shareInfo, ShareListener.ShareResultListener shareResultListener) {
        // The entry handler is installed before any branch, so the mini-program path gets it too.
        WxHandlerRegistry.setHandler(new WxEntryHandler());

        // Mini-program shares go entirely to WeChatShareChannel and skip the install, version and
        // scene handling below.
        if(!TextUtils.isEmpty(shareInfo.type) && "miniApp".equals(shareInfo.type)) {
            new WeChatShareChannel().share(context,shareInfo, shareResultListener);
            return;
        }

        platform = shareInfo.platform;
        this.context = context;


        String appId = PlatformConfig.getInstance().getAppId(context, SharePlatform.WXCHAT_PLATFORM);
        if (TextUtils.isEmpty(appId)) {
            appId = APP_ID;
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        }
        wxApi.registerApp(appId);

        // Both checks call onFail unconditionally, so the listener must be non-null here;
        // listeners that also implement ShareErrorListener additionally get onError with a
        // specific code.
        if (!isWeChatInstalled()) {
            ToastUtils.show(context, context.getString(R.string.tip_weixin_not_install));
            shareResultListener.onFail(platform);
            if (shareResultListener instanceof ShareListener.ShareErrorListener) {
                ((ShareListener.ShareErrorListener) shareResultListener).onError(platform, ErrorCodes.APP_NOT_INSTALLED);
            }
            return;
        }

        if (!isApiSupported()) {
            ToastUtils.show(context, context.getString(R.string.tip_weixin_low_version));
            shareResultListener.onFail(platform);
            if (shareResultListener instanceof ShareListener.ShareErrorListener) {
                ((ShareListener.ShareErrorListener) shareResultListener).onError(platform, ErrorCodes.APP_VERSION_TOO_LOW);
            }
            return;
        }

        // Any other platform leaves scene at its value from the previous call, or 0 on a new
        // instance.
        if (shareInfo.platform == SharePlatform.WXCHAT_PLATFORM) {
            scene = SCENE_SESSION;
        } else if (shareInfo.platform == SharePlatform.WXMOMENTS_PLATFORM) {
            scene = SCENE_TIMELINE;
        }

        // Records the platform on WxEntryHandler through a static setter before the request goes
        // out.
        WxEntryHandler.setPlatform(platform);


        WXMediaMessage wxMediaMessage = new WXMediaMessage();

        Bitmap downloadedBitmap;

        // Message kind by priority: a URL makes a webpage share, otherwise any image source makes
        // an image share, otherwise the content is sent as plain text.
        if (!TextUtils.isEmpty(shareInfo.url)) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = shareInfo.url;

            wxMediaMessage.mediaObject = wxWebpageObject;

            wxMediaMessage.title = shareInfo.title;
            wxMediaMessage.description = shareInfo.content;
            // Thumbnail sources in order: a remote imageUrl, then a local imagePath scaled to
            // 250x250, then raw imageData used unscaled, else the launcher icon scaled to 250x250.
            // The remote case downloads asynchronously, so this method returns and
            // ShareResultHandler does the send.
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                downloadThumbAndShare(wxMediaMessage, shareInfo.imageUrl, shareResultListener);
                return;
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                    downloadedBitmap = BitmapFactory.decodeFile(shareInfo.imagePath);
                    downloadedBitmap = BitmapUtils.scaleBitmap(downloadedBitmap, 250.0F, 250.0F, ImageView.ScaleType.CENTER, true);
                    wxMediaMessage.setThumbImage(downloadedBitmap);
                } else if (shareInfo.imageData != null) {
                    downloadedBitmap = shareInfo.imageData;
                    wxMediaMessage.setThumbImage(downloadedBitmap);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tone_share_ic_product_launcher);
                bitmap = BitmapUtils.scaleBitmap(bitmap, 250.0F, 250.0F, ImageView.ScaleType.CENTER, true);
                wxMediaMessage.setThumbImage(bitmap);
            }

            wxMediaMessage.mediaObject = wxWebpageObject;
        } else if (!TextUtils.isEmpty(shareInfo.imageUrl) || !TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
            WXImageObject wxImageObject = new WXImageObject();
            wxMediaMessage.mediaObject = wxImageObject;
            // With a remote URL the image object stays empty here, and ShareResultHandler later
            // fills imagePath with the downloaded file.
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                wxMediaMessage.title = shareInfo.title;
                wxMediaMessage.description = shareInfo.content;
                downloadThumbAndShare(wxMediaMessage, shareInfo.imageUrl, shareResultListener);
                return;
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                // A local path takes precedence over imageData; the raw bitmap is encoded to PNG
                // bytes only when no path is set.
                if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                    wxImageObject.imagePath = shareInfo.imagePath;
                } else if (shareInfo.imageData != null) {
                    wxImageObject.imageData = ImageUtils.compressToPng(shareInfo.imageData, true);
                }
            } else {
                return;
            }

            wxMediaMessage.title = shareInfo.title;
            wxMediaMessage.description = shareInfo.content;
        } else {
            // A text share needs content; with none, the listener (if present) gets onFail and
            // nothing is sent.
            if (TextUtils.isEmpty(shareInfo.content)) {
                if (shareResultListener != null) {
                    shareResultListener.onFail(platform);
                }
                return;
            }
            WXTextObject wxTextObject = new WXTextObject();
            wxTextObject.text = shareInfo.content;
            wxMediaMessage.mediaObject = wxTextObject;
            wxMediaMessage.description = shareInfo.content;
        }

        sendWebpageRequest(wxMediaMessage, shareResultListener);
    }

    @Override
    public boolean supports(String type) {
        // Accepts the names of both the chat and the Moments platforms, so one channel serves both
        // scenes.
        return SharePlatform.WXCHAT_PLATFORM.getName().equals(type) || SharePlatform.WXMOMENTS_PLATFORM.getName().equals(type);
    }

    /**
     * Sends the request first and then stores the listener with ShareListenerManager, where the
     * response side can look it up; every message kind goes through here with the "webpage"
     * transaction prefix.
     */
    private void sendWebpageRequest(WXMediaMessage wxMediaMessage, ShareListener.ShareResultListener shareResultListener) {
        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        wxReq.transaction = makeTransactionId("webpage");
        wxReq.message = wxMediaMessage;
        wxReq.scene = scene;

        wxApi.sendReq(wxReq);

        ShareListenerManager.getInstance().setListener(shareResultListener);

    }

    /**
     * The handler is stored on the instance so the worker thread can reach it through
     * getResultHandler. It is created with the no-argument Handler constructor on the calling
     * thread, so that thread needs a Looper, and results are handled there.
     */
    private void downloadThumbAndShare(WXMediaMessage wxMediaMessage, String url, ShareListener.ShareResultListener shareResultListener) {
        resultHandler = new ShareResultHandler(wxMediaMessage, shareResultListener);
        new Thread(new ImageDownloader(url)).start();
    }

    public boolean isWeChatInstalled() {
        return wxApi.isWXAppInstalled();
    }


    /**
     * Requires the API level reported by the installed app to be at least the fixed threshold.
     */
    public boolean isApiSupported() {
        return wxApi.getWXAppSupportAPI() >= 0x22000001;
    }


    /**
     * Runs on a background thread, streams the URL into a new cache file, and posts what=0 with
     * the absolute path or what=1 on any exception.
     */
    public class ImageDownloader implements Runnable {

        public String url;

        public ImageDownloader(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // An empty URL returns without posting, so neither the handler nor the listener hears
            // anything.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Message message = Message.obtain();

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = new URL(this.url).openStream();

                File cacheDir = null;

                // Prefers the external cache when storage is mounted or built in, and falls back
                // to the internal cache when getExternalCacheDir returns null.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                    cacheDir = getContext(WxShare.this).getExternalCacheDir();
                }

                if (cacheDir == null) {
                    cacheDir = getContext(WxShare.this).getCacheDir();
                }

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The file is named by the current millis, for example 1000.jpg when
                // currentTimeMillis() returns 1000, whatever the image format is.
                File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
                if (!file.exists()) {
                    file.createNewFile();
                }

                fileOutputStream = new FileOutputStream(file);

                // The buffer holds 100 * 2048 = 204800 bytes, and each read writes only readLength
                // bytes of it.
                byte[] buffer = new byte[100 * 2048];

                int readLength;
                while ((readLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, readLength);
                }

                message.obj = file.getAbsolutePath();
                message.what = 0;
            } catch (Exception e) {

                // Any failure, whether network, file creation or write, reports what=1 with no
                // path.
                message.what = 1;
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Posting from finally means each non-empty URL yields exactly one message, on
                // success or failure.
                getResultHandler(WxShare.this).sendMessage(message);

            }
        }
    }


    /**
     * Holds the message and listener for one download and finishes the share on the thread that
     * created it.
     */
    public class ShareResultHandler extends Handler {

        public WXMediaMessage message;
        public ShareListener.ShareResultListener callback;

        public ShareResultHandler(WXMediaMessage message, ShareListener.ShareResultListener callback) {
            this.message = message;
            this.callback = callback;

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            Bitmap bitmap;
            // For what=0, an image share uses the file directly as imagePath, and a webpage share
            // decodes it into a 250x250 thumbnail; either way the message then goes out through
            // sendMessageFrom.
            switch (msg.what) {
                case 0:
                    String thumbPath = (String) msg.obj;
                    if (message.mediaObject instanceof WXImageObject) {
                        ((WXImageObject) message.mediaObject).imagePath = thumbPath;
                    } else if (message.mediaObject instanceof WXWebpageObject) {
                        bitmap = BitmapFactory.decodeFile(thumbPath);
                        bitmap = BitmapUtils.scaleBitmap(bitmap, 250.0F, 250.0F, ImageView.ScaleType.CENTER, true);
                        message.setThumbImage(bitmap);
                    }

                    sendMessageFrom(WxShare.this, message, callback);

                    break;
                // For what=1, the current platform is reported through onFail and nothing is sent.
                case 1:
                    if (callback != null) {
                        callback.onFail(getPlatform(WxShare.this));
                    }

                    break;
            }
        }
    }

    /**
     * A null type gives only the millis string; otherwise the type is prefixed, so "webpage" at
     * 1000 ms gives "webpage1000".
     */
    public static String makeTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        return type + System.currentTimeMillis();
    }

    /**
     * Static accessors that let the inner classes reach the outer instance's fields and sending
     * method.
     */
    public static ShareResultHandler getResultHandler(WxShare from) {
        return from.resultHandler;
    }

    public static Context getContext(WxShare from) {
        return from.context;
    }

    public static SharePlatform getPlatform(WxShare from) {
        return from.platform;
    }

    public static void sendMessageFrom(WxShare from, WXMediaMessage message, ShareListener.ShareResultListener callback) {
        from.sendWebpageRequest(message, callback);
    }

}
