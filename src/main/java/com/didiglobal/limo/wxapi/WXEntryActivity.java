/*
 * Creates the WeChat API for the configured app id and lets it parse the launch Intent or any
 * later one. Each parsed request or answer is forwarded, together with this Activity, to the
 * registered handler. The handler is looked up again at each callback, so a share that registers a
 * new handler takes effect from the next event.
 */
package com.didiglobal.limo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import share.model.SharePlatform;
import social.share.support.PlatformConfig;
import wxapi.WxEventHandler;
import wxapi.WxHandlerRegistry;

/**
 * The Activity that the WeChat SDK hands WeChat's requests and answers to (package name +
 * ".wxapi.WXEntryActivity"): the API reads them from the Intent, and each goes to the handler
 * that the last share set in WxHandlerRegistry, which finishes this Activity. With no handler,
 * or an Intent that is not WeChat's, it finishes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before handle runs, because onNewIntent and both callbacks rely on it.
        api = WXAPIFactory.createWXAPI(this, PlatformConfig.getInstance().getAppId(this, SharePlatform.WXCHAT_PLATFORM), false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new Intent makes getIntent return the one that was just handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false result means the Intent was not parsed and no callback will come, so nothing
        // else would finish the Activity.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        WxEventHandler handler = WxHandlerRegistry.getHandler();
        if (handler == null) {
            finish();
        } else {
            handler.onReq(req, this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        WxEventHandler handler = WxHandlerRegistry.getHandler();
        if (handler == null) {
            finish();
        } else {
            handler.onResp(resp, this);
        }
    }
}
