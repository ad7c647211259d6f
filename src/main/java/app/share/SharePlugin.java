/*
 * Offers one share_plugin channel method, do_share, which starts sharing through ShareApi.
 * handleShare parses the share_info argument into a ShareRequest; its prepareInfo sets the
 * ShareInfo platform from the request type. A listener passed to ShareApi turns the outcome into
 * the reply: success and cancel both reply with a map holding an error code, while failure replies
 * with an exception.
 */
package app.share;

import androidx.annotation.NonNull;

import app.flutter.base.FlutterPluginBase;
import app.flutter.util.PluginUtil;
import app.flutter.util.ResultReplier;
import app.share.model.ShareRequest;
import share.model.SharePlatform;
import sharing.ShareApi;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享插件
 */
public class SharePlugin extends FlutterPluginBase {
    // 进行分享
    public static final String METHOD_DO_SHARE = "do_share";

    public static final String ARG_SHARE_INFO = "share_info";

    public static SharePlugin INSTANCE = new SharePlugin();

    public static void registerWith(PluginRegistry.Registrar registrar) {
        INSTANCE.attachToRegistrar(registrar);
    }

    /**
     * Codes placed under the error key of the reply map: 0 when the share succeeds and 1 when it
     * is cancelled.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_FAILURE = 1;

    @Override
    public String getChannelName() {
        return "share_plugin";
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case METHOD_DO_SHARE: {
                handleShare(call, result);
                break;
            }
            default:
                break;
        }
    }

    private void handleShare(MethodCall call, final MethodChannel.Result result) {
        ShareRequest request = PluginUtil.parseCallArgumentsByKey(call, ARG_SHARE_INFO, ShareRequest.class);
        // When parsing gives null, a parameter error is sent and ShareApi is never called.
        if (request == null) {
            ResultReplier.replyParamError(result);
            return;
        }

        share.listener.ShareListener.ShareResultListener listener = new share.listener.ShareListener.ShareResultListener() { //分享监听器

            @Override
            public void onCancel(SharePlatform sharePlatform) {
                Map<String, Object> data = new HashMap<>();
                data.put("error", ERROR_FAILURE);
                ResultReplier.replySuccess(result, data);
            }

            @Override
            public void onSuccess(SharePlatform sharePlatform) {
                Map<String, Object> data = new HashMap<>();
                data.put("error", ERROR_SUCCESS);
                ResultReplier.replySuccess(result, data);
            }

            @Override
            public void onFail(SharePlatform sharePlatform) {
                // A failed share is reported as an exception with the message error, not as a map
                // carrying code 1.
                ResultReplier.replyException(result, new Exception("error"));
            }
        };

        ShareApi.share(getActivity(), request.prepareInfo(), listener);
    }
}
