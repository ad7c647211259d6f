/*
 * Wraps one LoopEngine that reruns the given task every 4 seconds and is set up and reset in the
 * constructor. Every method forwards to that engine after a null check. startLoop skips the call
 * while the engine reports running, and stopLoop releases the engine so a later startLoop launches
 * a fresh thread.
 */
package routing.loop;

import sync.trip.log.TaldaToLog;

public class MultiRouteLoader {
    public LoopEngine loopEngine = null;

    public MultiRouteLoader(Runnable httpTask) {
        initLoop(httpTask);
    }

    private void initLoop(Runnable httpTask) {
        loopEngine = new LoopEngine(httpTask);
        loopEngine.reset();
        loopEngine.setLoopInterval(4 * 1000);
    }

    public void setPaused(boolean isPause) {
        if (loopEngine != null) {
            TaldaToLog.info("RouteDataForPsgMultiRoute-setPauseHttpLoop（）was called, isPause=" + isPause);
            loopEngine.setPaused(isPause);
        }
    }

    /**
     * With no engine, the loop counts as released and, in isLoopRunning, as not running.
     */
    public boolean isLoopReleased() {
        if (loopEngine != null) {
            return loopEngine.isReleased();
        }
        return true;
    }

    public boolean isLoopRunning() {
        if (loopEngine != null) {
            return loopEngine.isRunning();
        }
        return false;
    }

    public void startLoop() {
        if (loopEngine == null) {
            return;
        }
        // Skipping here keeps start() from clearing a pause set on a loop that is already running.
        if (loopEngine.isRunning()) {
            return;
        }
        TaldaToLog.info("RouteDataForPsgMultiRoute-startHttpLoopEngine（）was called");
        loopEngine.start();
    }

    public void stopLoop() {
        if (loopEngine == null) {
            return;
        }
        TaldaToLog.info("RouteDataForPsgMultiRoute-stopHttpLoopEngine（）was called");

        loopEngine.stop();
    }

    public void wakeUpLoop() {
        if (loopEngine != null) {
            loopEngine.wakeUp();
        }
    }

}
