/*
 * Turns status codes into delayed reconnects on the main thread. Code 0 clears the retry count.
 * The listed check codes queue a reconnect one second later. Codes -9, 100 and 170 queue a retry
 * whose delay grows with the count. Any other code is ignored. Both message kinds end in
 * PushClient.getInstance().reconnect().
 */
package push.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PushRetryController implements PushStatusListener {
    /**
     * Counts the retries since the last code 0. Check codes leave it unchanged.
     */
    public int retryCount = 0;

    public static final int WHAT_RETRY = 1;
    public static final int WHAT_CHECK = 2;
    public static final int DELAY_SHORT_MS = 3000; // 3秒
    public static final int THRESHOLD_MEDIUM = 20;
    public static final int DELAY_MEDIUM_MS = 5000; // 5秒
    public static final int THRESHOLD_HIGH = 50;
    public static final int DELAY_LONG_MS = 10000; // 10秒

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_RETRY:
                case WHAT_CHECK:
                    PushClient.getInstance().reconnect();
                    break;
            }
        }
    };

    private void scheduleRetry() {
        retryCount++;
        int delay;
        // Counts 1 to 20 wait 3 s, 21 to 50 wait 5 s, and 51 and above wait 10 s. For example, the
        // 21st retry waits 5000 ms.
        if (retryCount > THRESHOLD_HIGH) {
            delay = DELAY_LONG_MS;
        } else if (retryCount > THRESHOLD_MEDIUM) {
            delay = DELAY_MEDIUM_MS;
        } else {
            delay = DELAY_SHORT_MS;
        }
        // Removing the pending retry first keeps at most one queued, so repeated failures move the
        // retry later instead of stacking.
        handler.removeMessages(WHAT_RETRY);
        handler.sendEmptyMessageDelayed(WHAT_RETRY, delay);
    }

    private void scheduleCheck() {
        // Earlier checks are not removed, so several can be pending at once.
        handler.sendEmptyMessageDelayed(WHAT_CHECK, 1000);
    }

    @Override
    public void onStatus(PushResult result) {
        switch (result.getCode()) {
            case 0:
                retryCount = 0;
                break;
            // 这些错误码在1秒后检查连接
            case -20:
            case -19:
            case -18:
            case -15:
            case -13:
            case -12:
            case -11:
            case -10:
            case -6:
            case -1:
            case 120:
            case 140:
            case 150:
            case 160:
            case 180:
            case 190:
                scheduleCheck();
                break;
            case -9:
            case 100:
            case 170:
                //重试
                scheduleRetry();
                break;
        }
    }
}
