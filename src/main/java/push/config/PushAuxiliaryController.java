/*
 * When onStatus first sees code 0, ConnectTask and CheckTask are started once. Later successes do
 * nothing because the flag is never reset.
 */
package push.config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首次收到成功状态时只启动一次辅助任务
 */
public class PushAuxiliaryController implements PushStatusListener {
    public static final String TAG = "BasePushAuxiliaryController";
    public AtomicBoolean started = new AtomicBoolean(false);

    public void start() {
        // compareAndSet lets only one caller flip false to true, even across threads.
        if (started.compareAndSet(false, true)) {
            PushLogger.log(TAG, "called");
            new ConnectTask().start();
            new CheckTask().start();
        }
    }

    @Override
    public void onStatus(PushResult result) {
        if (result.getCode() == 0) {
            start();
        }
    }
}
