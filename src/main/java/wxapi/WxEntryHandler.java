/*
 * Handles requests from the WeChat SDK. Get-message and show-message requests both open the home
 * screen through an implicit intent and finish the calling activity; other request types and all
 * responses are ignored.
 */
package wxapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxEntryHandler implements WxEventHandler {

    /**
     * The intent is matched by its action plus the DEFAULT category, which implicit activity
     * launches need; startActivity throws ActivityNotFoundException when nothing matches.
     */
    private void goToMainActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.didi.home");
        intent.addCategory("android.intent.category.DEFAULT");
        activity.startActivity(intent);
        activity.finish();
        Log.e("WXEntryHandler", "onReq start goToMainActivity");
    }

    @Override
    public void onReq(BaseReq baseReq, Activity activity) {
        Log.e("WXEntryHandler", "onReq start " + baseReq.getType());
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToMainActivity(activity);
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp, Activity activity) {
    }
}
