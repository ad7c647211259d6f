package app.core2;

import android.content.Context;

import app.core.lifecycle.ForegroundTracker;
import app.core.thread.TaskExecutor;

public class Bootstrap {

    /**
     * The holder class delays creating the singleton until it is first accessed.
     */
    public static class InstanceHolder {
        public static Bootstrap instance = new Bootstrap();
    }

    public static Bootstrap getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The app's tracker (ForegroundTracker) starts on TaskExecutor, so init may return before
     * tracking begins.
     */
    public void init(final Context context) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ForegroundTracker.getInstance().register(context);
            }
        });

    }
}
