/*
 * Handles WeChat requests and responses for the entry activity. onReq sends get-message and
 * show-message requests to the home screen through an implicit intent. onResp first forwards the
 * response to the ShareCallback singleton, then maps its error code onto the default share
 * listener, and finally closes the activity. The reported platform comes from a static field
 * shared by all instances, so setPlatform has to be called before the share whose result it should
 * label.
 */
package app.share.wechat;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import share.listener.ShareListener;
import share.listener.ShareListenerManager;
import share.model.SharePlatform;
import e.g.v.log.LogUtils;
import wxapi.WxEventHandler;

/**
 * 微信分享处理
 */
public class WxEntryHandler implements WxEventHandler {

    public static SharePlatform platform = SharePlatform.WXCHAT_PLATFORM;


    /**
     * Builds an implicit intent, resolved by its action and the default category; the activity
     * finishes only after the launch is requested.
     */
    private void goToMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.example.home");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
        activity.finish();
        Log.e("WXEntryHandler", "onReq start goToMainActivity");
    }

    public static void setPlatform(SharePlatform p) {
        platform = p;
    }

    @Override
    public void onReq(BaseReq req, Activity activity) {
        Log.e("WXEntryHandler", "onReq start " + req.getType());
        int type = req.getType();
        // Only get-message and show-message requests open the home screen; other requests leave
        // this activity open.
        if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX || type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            goToMainActivity(activity);
        }
    }

    @Override
    public void onResp(BaseResp resp, Activity activity) {
        LogUtils.withTag("Plugin").logWarn("微信分享回调" + resp.errCode + " " + resp.errStr, new Object[0]);
        ShareCallback.getInstance().onResponse(resp);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareListenerManager.getInstance().getDefaultListener().onSuccess(platform);
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ShareListener.ShareResultListener listener = ShareListenerManager.getInstance().getDefaultListener();
                listener.onFail(platform);
                // Listeners that also implement ShareErrorListener additionally receive the
                // numeric error code after onFail.
                if (listener instanceof ShareListener.ShareErrorListener) {
                    ((ShareListener.ShareErrorListener) listener).onError(platform, resp.errCode);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareListenerManager.getInstance().getDefaultListener().onCancel(platform);
                break;
            default:
                break;
        }
        // Runs for every errCode, including ones the switch ignores, so the activity closes after
        // each response that reaches this point.
        activity.finish();
    }
}
