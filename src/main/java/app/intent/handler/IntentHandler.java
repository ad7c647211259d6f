package app.intent.handler;

import android.content.Context;
import android.content.Intent;

/**
 * 意图处理
 */
public interface IntentHandler {

    /**
     * 处理 Intent
     *
     * @param intent  意图
     * @param context 上下文
     * @return 是否处理了该 Intent
     */
    boolean handleIntent(Intent intent, Context context);
}
