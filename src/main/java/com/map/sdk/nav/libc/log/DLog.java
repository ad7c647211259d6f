/*
 * Routes navigation log messages to one of two loggers, depending on whether the app currently
 * holds a user token.
 */
package com.map.sdk.nav.libc.log;

import android.text.TextUtils;

import androidx.annotation.Keep;

import lib.platform.nav.common.config.app.AppConfig;
import app.log.Logger;
import app.log.LoggerFactory;
import lib.trace.log.upload.client.api.AppLogger;

/**
 * 导航Log
 */
@Keep
public class DLog {

    public static final Logger mPassengerTaldaToLogger = LoggerFactory.getLogger("global sctx");

    public static void d(String format, Object... args) {
        // With a token, AppLogger receives the format and arguments unformatted under the tag
        // "base". Without one, the message is formatted here, and an empty result is dropped.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUserToken())) {
            AppLogger.log("base", format, args);
        } else {
            String msg = String.format(format, args);
            if (TextUtils.isEmpty(msg)) return;
            mPassengerTaldaToLogger.info("[%s]: %s", "3.0", msg);
        }
    }
}
