// Stand-in for the Omega analytics SDK's thread pool (the maker's, not served).
package com.didichuxing.omega.sdk.common.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelp {
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void renameThread(Thread thread, String name) {
        thread.setName(name);
    }
}
