// Stand-in for the Omega analytics SDK's background task (the maker's, not served).
package com.didichuxing.omega.sdk.common.threadpool;

public abstract class ThreadTaskObject implements Runnable {
    public void start() {
        ThreadPoolHelp.execute(this);
    }
}
