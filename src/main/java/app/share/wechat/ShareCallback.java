/*
 * Receives WeChat share responses through one cached instance and hands each response to whichever
 * status and response listeners are currently registered. Both setters also overwrite the shared
 * requestId, so the last listener registered decides its value. Listeners stay set until replaced,
 * since nothing here clears them.
 */
package app.share.wechat;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.util.InstanceCache;

/**
 * 微信分享回调
 */
public class ShareCallback {
    public StatusListener statusListener = null;
    public ResponseListener responseListener = null;
    public String requestId; //请求ID

    /**
     * 获取分享回调单例对象
     *
     * @return 分享回调单例对象
     */
    public static ShareCallback getInstance() {
        return InstanceCache.getInstance(ShareCallback.class);
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * 收到微信的回调后处理
     *
     * @param resp 微信的消息结构体
     */
    public void onResponse(BaseResp resp) {
        // Only the five listed codes reach the status listener: three error codes go to onError,
        // ERR_OK to onSuccess and ERR_USER_CANCEL to onCancel; any other errCode skips the status
        // listener, yet the raw response is still passed on below.
        if (statusListener != null)
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    statusListener.onError(resp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    statusListener.onSuccess(resp.errCode);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    statusListener.onCancel(resp.errCode);
                    break;
            }

        // Runs after the status callbacks and for every errCode, including ones the switch
        // ignores.
        if (responseListener != null)
            responseListener.onResult(resp);
    }

    /**
     * 设置微信的回调监听器
     *
     * @param requestId 请求ID
     */
    public void setResponseListener(String requestId, ResponseListener responseListener) {
        this.requestId = requestId;
        this.responseListener = responseListener;
    }

    /**
     * 设置微信分享回调的状态监听器
     *
     * @param requestId 请求ID
     */
    public void setStatusListener(String requestId, StatusListener statusListener) {
        this.requestId = requestId;
        this.statusListener = statusListener;
    }

    /**
     * 微信分享回调监听器
     */
    public interface ResponseListener {
        void onResult(BaseResp resp);
    }

    /**
     * 微信分享回调状态监听器
     */
    public interface StatusListener {
        void onCancel(int code);

        void onError(int code);

        void onSuccess(int code);
    }
}
