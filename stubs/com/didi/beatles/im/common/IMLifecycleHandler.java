// Stand-in for the IM engine SDK's lifecycle helper (not served): a runner that runs a task once its screen is ready.
package com.didi.beatles.im.common;

public class IMLifecycleHandler {
    public interface LifecycleRunner {
        void runWhenReady(Runnable task);
    }
}
