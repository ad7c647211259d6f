/*
 * Contract that WxEntryHandler implements and WxHandlerRegistry stores; each callback also gets
 * the activity handling the call, so an implementation can start or finish screens.
 */
package wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WxEventHandler {

    /**
     * 微信发送的请求将回调到该方法
     */
    void onReq(BaseReq baseReq, Activity activity);

    /**
     * 发送到微信请求的响应结果将回调到该方法
     */
    void onResp(BaseResp baseResp, Activity activity);

}
