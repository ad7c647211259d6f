/*
 * Drives two LoopEngines, one for the HTTP task and one for the push task, and chooses their
 * intervals from the order stage and from TaldaToConfig values. setOrderStage stores the stage and
 * the push flag, then recomputes the intervals and hands them to the loops. The remaining methods
 * start, stop, pause, wake or query each loop after a null check. A new interval only applies
 * after a loop finishes its current wait, unless it is woken.
 */
package routing.loop;

import sync.trip.config.TaldaToConfig;
import sync.trip.log.TaldaToLog;

public class RouteDataProcessor {
    /**
     * Only the values 3 and 4 change the intervals; any other stage leaves httpInterval and
     * pushInterval as they were, though they are still written back to the loops.
     */
    public int stage;
    public boolean pushAllowed = false;

    /**
     * Bounds and fallbacks, in milliseconds, that the two interval-choosing methods apply to the
     * config values.
     */
    public static final int MIN_HTTP_INTERVAL = 5 * 1000;
    public static final int MAX_HTTP_INTERVAL = 10 * 1000;
    public static final int MIN_PUSH_INTERVAL = 3 * 1000;

    public static final int DEFAULT_HTTP_INTERVAL = 5 * 1000;
    public static final int DEFAULT_PUSH_INTERVAL = 3 * 1000;

    public static final int STAGE3_HTTP_INTERVAL = 19 * 1000;
    public static final int STAGE4_HTTP_INTERVAL = 29 * 1000;
    public static final int PUSH_INTERVAL_FLOOR = 3 * 1000;

    /**
     * These starting values are what initEngines gives the loops before setOrderStage is first
     * called.
     */
    public int httpInterval = DEFAULT_HTTP_INTERVAL;
    public int pushInterval = DEFAULT_PUSH_INTERVAL;

    public LoopEngine httpLoop = null;
    public LoopEngine pushLoop = null;


    public RouteDataProcessor(Runnable httpTask, Runnable pushTask) {
        initEngines(httpTask,pushTask);
    }

    private void initEngines(Runnable httpTask, Runnable pushTask) {
        httpLoop = new LoopEngine(httpTask);
        httpLoop.reset();
        httpLoop.setLoopInterval(httpInterval);

        pushLoop = new LoopEngine(pushTask);
        pushLoop.reset();
        pushLoop.setLoopInterval(pushInterval);
        TaldaToLog.info("RouteDataProcessor-initRouteEngine()-init finished");
    }

    /*-------------------------计算心跳间隔 ---------------------------*/
    private void modifyHttpInterval() {
        // Used when push is not allowed, and covers only the HTTP interval.
        int configHttpInterval;
        // Stage 3 ends up at the larger of the config value and 5000, for example 8000 gives 8000,
        // 3000 gives 5000 and -1 gives 5000.
        if (stage == 3) {
            configHttpInterval = TaldaToConfig.getWaitPickInterval();
            if (configHttpInterval < 0 || configHttpInterval > MIN_HTTP_INTERVAL) {
                if (configHttpInterval > MIN_HTTP_INTERVAL) {
                    httpInterval = configHttpInterval;
                } else {
                    httpInterval = MIN_HTTP_INTERVAL;
                }
            } else {
                httpInterval = MIN_HTTP_INTERVAL;
            }
        } else if (stage == 4) {
            // Stage 4 differs for negative values: -1 gives 10000, 0 to 5000 gives 5000, and 7000
            // gives 7000.
            configHttpInterval = TaldaToConfig.getOnTripInterval();
            if (configHttpInterval < 0 || configHttpInterval > MIN_HTTP_INTERVAL) {
                if (configHttpInterval > MIN_HTTP_INTERVAL) {
                    httpInterval = configHttpInterval;
                } else {
                    httpInterval = MAX_HTTP_INTERVAL;
                }
            } else {
                httpInterval = MIN_HTTP_INTERVAL;
            }
        }
        // The HTTP loop gets the new value even when the stage matched neither branch.
        if (httpLoop != null) {
            httpLoop.setLoopInterval(httpInterval);
            TaldaToLog.info("RouteDataProcessor-modifyLoopIntervalOnlyUseHttp():current stage=" + stage + "|current interval=" + httpInterval);
        }
    }

    private void modifyHttpAndPushIntervals() {
        int configHttpInterval;
        int configPushInterval;
        if (stage == 3) {
            configHttpInterval = TaldaToConfig.getWaitPickHttpInterval();
            configPushInterval = TaldaToConfig.getWaitPickPushInterval();
            // A value from 1 to 4999 is raised to 5000, a value of 0 or less falls back to 19000,
            // and 5000 or more is used as given.
            if (configHttpInterval > 0 && configHttpInterval < MIN_HTTP_INTERVAL) {
                httpInterval = MIN_HTTP_INTERVAL;
            } else if (configHttpInterval < MIN_HTTP_INTERVAL) {
                httpInterval = STAGE3_HTTP_INTERVAL;
            } else {
                httpInterval = configHttpInterval;
            }

            // The push interval never goes below 3000: 1 to 2999 and values of 0 or less both give
            // 3000, and larger values are used as given.
            if (configPushInterval > 0 && configPushInterval < MIN_PUSH_INTERVAL) {
                pushInterval = MIN_PUSH_INTERVAL;
            } else if (configPushInterval < MIN_PUSH_INTERVAL) {
                pushInterval = PUSH_INTERVAL_FLOOR;
            } else {
                pushInterval = configPushInterval;
            }
        } else if (stage == 4) {
            configHttpInterval = TaldaToConfig.getOnTripHttpInterval();
            configPushInterval = TaldaToConfig.getOnTripPushInterval();
            // Same rules as stage 3, except a config value of 0 or less falls back to 29000, for
            // example -1 gives 29000 and 2000 gives 5000.
            if (configHttpInterval > 0 && configHttpInterval < MIN_HTTP_INTERVAL) {
                httpInterval = MIN_HTTP_INTERVAL;
            } else if (configHttpInterval < MIN_HTTP_INTERVAL) {
                httpInterval = STAGE4_HTTP_INTERVAL;
            } else {
                httpInterval = configHttpInterval;
            }

            if (configPushInterval > 0 && configPushInterval < MIN_PUSH_INTERVAL) {
                pushInterval = MIN_PUSH_INTERVAL;
            } else if (configPushInterval < MIN_PUSH_INTERVAL) {
                pushInterval = PUSH_INTERVAL_FLOOR;
            } else {
                pushInterval = configPushInterval;
            }
        }
        if (httpLoop != null) {
            httpLoop.setLoopInterval(httpInterval);
        }

        if (pushLoop != null) {
            pushLoop.setLoopInterval(pushInterval);
        }
        TaldaToLog.info("RouteDataProcessor-modifyLoopIntervalUseHttpAndPush():current stage=" + stage + "|current HttpInterval=" + httpInterval + " | current PushInterval=" + pushInterval);

    }

    public int getPushInterval() {
        return pushInterval;
    }

    /**
     * The push flag picks the rule set; when push is not allowed, pushInterval and the push loop's
     * interval keep their previous values.
     */
    public void setOrderStage(int newStage, boolean isPushAllowed) {
        stage = newStage;
        pushAllowed = isPushAllowed;

        if (!isPushAllowed) {
            modifyHttpInterval();
        } else {
            modifyHttpAndPushIntervals();
        }
        TaldaToLog.info("RouteDataProcessor-setOrderStage()-stage=" + newStage + " isPushAllowed=" + isPushAllowed + " HttpInterval＝" + httpInterval + " PushInterval=" + pushInterval);
    }

    public void setHttpPaused(boolean isPause) {
        if (httpLoop != null) {
            httpLoop.setPaused(isPause);
            TaldaToLog.info("RouteDataProcessor-setPauseHttpLoop() is called, isPause=" + isPause);

        }
    }

    public void setPushPaused(boolean isPause) {
        if (pushLoop != null) {
            pushLoop.setPaused(isPause);
            TaldaToLog.info("RouteDataProcessor-setPausePushLoop() is called, isPause=" + isPause);
        }
    }

    /**
     * A null loop counts as released; the running checks below return false for a null loop
     * instead.
     */
    public boolean isHttpLoopReleased() {
        if (httpLoop != null) {
            boolean isHttpLoopRelease;
            isHttpLoopRelease = httpLoop.isReleased();
            TaldaToLog.info("RouteDataProcessor-isHttpLoopRunning() is called, isHttpLoopRelease=" + isHttpLoopRelease);

            return isHttpLoopRelease;
        }
        return true;
    }

    public boolean isHttpLoopRunning() {
        if (httpLoop != null) {
            boolean isPushLoopRunning;

            isPushLoopRunning = httpLoop.isRunning();

            TaldaToLog.info("RouteDataProcessor-isHttpLoopRunning() is called, isPushLoopRunning=" + isPushLoopRunning);

            return isPushLoopRunning;
        }

        return false;
    }

    public boolean isPushLoopReleased() {
        if (pushLoop != null) {
            boolean isPushLoopRelease;

            isPushLoopRelease = pushLoop.isReleased();

            TaldaToLog.info("RouteDataProcessor-isHttpLoopRunning() is called, isPushLoopRelease=" + isPushLoopRelease);

            return isPushLoopRelease;
        }
        return true;
    }

    public boolean isPushLoopRunning() {
        if (pushLoop != null) {
            boolean isPushLoopRunning;

            isPushLoopRunning = pushLoop.isRunning();

            TaldaToLog.info("RouteDataProcessor-isPushLoopRunning() is called, isPushLoopRunning=" + isPushLoopRunning);

            return isPushLoopRunning;
        }
        return false;
    }

    public boolean isPushAllowed() {
        return pushAllowed;
    }

    /*---------------------引擎行为逻辑--------------------*/
    public void startHttpLoop() {
        // Returning while already running avoids start() clearing a pause on a live loop.
        if (httpLoop == null) {
            return;
        }

        if (httpLoop.isRunning()) {
            return;
        }

        httpLoop.start();
        TaldaToLog.info("RouteDataProcessor-startHttpLoopEngine() is called");
    }

    public void startPushLoop() {
        if (pushLoop == null) {
            return;
        }

        if (pushLoop.isRunning()) {
            return;
        }

        pushLoop.start();
        TaldaToLog.info("RouteDataProcessor-startPushLoopEngine() is called");
    }

    public void stopHttpLoop() {
        if (httpLoop == null) {
            return;
        }
        // After stop(), isRunning is false and the thread has quit, so startHttpLoop can start a
        // new thread.
        httpLoop.stop();
        TaldaToLog.info("RouteDataProcessor-stopHttpLoopEngine() is called");
    }

    public void stopPushLoop() {
        if (pushLoop == null) {
            return;
        }
        pushLoop.stop();
        TaldaToLog.info("RouteDataProcessor-stopPushLoopEngine() is called");
    }

    /**
     * Ends the current wait early so the task runs right away, unless the loop is paused.
     */
    public void wakeUpHttpLoop() {
        if (httpLoop != null) {
            httpLoop.wakeUp();
            TaldaToLog.info("RouteDataProcessor-wakeUpHttpLoop() is called");
        }
    }

    public void wakeUpPushLoop() {
        if (pushLoop != null) {
            pushLoop.wakeUp();
            TaldaToLog.info("RouteDataProcessor-wakeUpPushLoop() is called");
        }
    }

}
