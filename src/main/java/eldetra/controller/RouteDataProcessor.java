/*
 * Owns two LoopEngine polling loops, one driving an HTTP data runner and one a push data runner,
 * and sets their periods from the order stage and config values read from WalkApolloKeys.
 * setOrderStage stores the stage, recomputes the periods and passes them to the engines. The
 * start, stop, pause, wake and status methods forward to the matching engine after a null check.
 * Both engines are built in the constructor, so those null guards only come into play if the
 * public fields are replaced.
 */
package eldetra.controller;

import walk.util.WalkApolloKeys;
import sync.trip.log.TaldaToLog;
import routing.loop.LoopEngine;

/**
 * 查询数据
 */
public class RouteDataProcessor {
    // 默认http轮循周期
    public static final int DEFAULT_HTTP_INTERVAL_MILLIS = 5000;
    // 送驾状态下仅Http模式的轮循周期兜底
    public static final int HTTP_FALLBACK_INTERVAL_MILLIS = 2 * DEFAULT_HTTP_INTERVAL_MILLIS;
    // 等待接驾状态下长轮循轮循周期兜底
    public static final int STAGE3_FALLBACK_INTERVAL_MILLIS = 3 * DEFAULT_HTTP_INTERVAL_MILLIS + 4000;
    // 送驾状态下长轮循轮询周期兜底
    public static final int STAGE4_FALLBACK_INTERVAL_MILLIS = 5 * DEFAULT_HTTP_INTERVAL_MILLIS + 4000;
    // 最小轮循时间兜底
    public static final int MIN_LOOP_INTERVAL_MILLIS = 5000;
    // 默认Push轮循周期
    public static final int DEFAULT_PUSH_INTERVAL_MILLIS = 3000;
    // 最小Push轮循时间兜底
    public static final int MIN_PUSH_INTERVAL_MILLIS = 3000;
    // PUSH兜底3秒 --- 最小支持3s推送一次
    public static final int PUSH_FALLBACK_INTERVAL_MILLIS = 3000;
    /**
     * Order stage; only 3 and 4 change the intervals, and any other value leaves them as they
     * were.
     */
    public int stage;
    /**
     * setOrderStage resets this to false, which also stops startPushLoopEngine from starting the
     * push loop.
     */
    public boolean pushAllowed = false;
    /**
     * Current HTTP period in ms, copied into httpLoop each time it is recomputed.
     */
    public int httpInterval = DEFAULT_HTTP_INTERVAL_MILLIS;
    public int pushInterval = DEFAULT_PUSH_INTERVAL_MILLIS;
    public LoopEngine httpLoop = null;
    public LoopEngine pushLoop = null;

    /**
     * 初始化
     */
    public RouteDataProcessor(Runnable httpDataRunner, Runnable pushDataRunner) {
        initEngines(httpDataRunner, pushDataRunner);
    }

    /**
     * Each engine is reset and then given the field's starting period, 5000 ms for HTTP and 3000
     * ms for push.
     */
    private void initEngines(Runnable httpRouteId, Runnable pushRouteId) {
        httpLoop = new LoopEngine(httpRouteId);
        httpLoop.reset();
        httpLoop.setLoopInterval(httpInterval);
        pushLoop = new LoopEngine(pushRouteId);
        pushLoop.reset();
        pushLoop.setLoopInterval(pushInterval);
        TaldaToLog.info("GlobalRouteDataProcessor-initRouteEngine()-init finished");
    }

    /**
     * 更新HTTP提交周期
     */
    private void updateHttpIntervalOnly() {
        // Stage 3 comes down to a 5000 ms floor: a config of 8000 gives 8000, while 3000, 0 or -1
        // all give 5000.
        if (stage == 3) {
            int httpInterval_waitPick = WalkApolloKeys.getWaitPickInterval();
            if (httpInterval_waitPick < 0 || httpInterval_waitPick > MIN_LOOP_INTERVAL_MILLIS) {
                if (httpInterval_waitPick > MIN_LOOP_INTERVAL_MILLIS) {
                    httpInterval = httpInterval_waitPick;
                } else {
                    httpInterval = MIN_LOOP_INTERVAL_MILLIS;
                }
            } else {
                httpInterval = MIN_LOOP_INTERVAL_MILLIS;
            }
        } else if (stage == 4) {
            // Stage 4 treats negative and small values differently: 8000 gives 8000, -1 gives the
            // 10000 ms fallback, and anything from 0 to 5000 gives 5000.
            int httpInterval_onTrip = WalkApolloKeys.getOnTripInterval();
            if (httpInterval_onTrip < 0 || httpInterval_onTrip > MIN_LOOP_INTERVAL_MILLIS) {
                if (httpInterval_onTrip > MIN_LOOP_INTERVAL_MILLIS) {
                    httpInterval = httpInterval_onTrip;
                } else {
                    httpInterval = HTTP_FALLBACK_INTERVAL_MILLIS;
                }
            } else {
                httpInterval = MIN_LOOP_INTERVAL_MILLIS;
            }
        }
        if (httpLoop != null) {
            httpLoop.setLoopInterval(httpInterval);
            TaldaToLog.info("GlobalRouteDataProcessor-modifyLoopIntervalOnlyUseHttp():" +
                    "current stage=" + stage + "|" +
                    "current interval=" + httpInterval);
        }
    }

    /**
     * 修改HTTP周期 && Push周期
     */
    private void updateHttpAndPushIntervals() {
        // Here a non-positive config value counts as unset and gets the stage fallback, while a
        // positive value below the minimum is raised to it.
        if (stage == 3) {
            int httpIntervalByDefault = WalkApolloKeys.getWaitPickHttpInterval();
            int pushIntervalByDefault = WalkApolloKeys.getWaitPickPushInterval();

            // Http
            if (httpIntervalByDefault > 0 && httpIntervalByDefault < MIN_LOOP_INTERVAL_MILLIS) {
                httpInterval = MIN_LOOP_INTERVAL_MILLIS;
            } else {
                httpInterval = (httpIntervalByDefault < MIN_LOOP_INTERVAL_MILLIS) ?
                        STAGE3_FALLBACK_INTERVAL_MILLIS : httpIntervalByDefault;
            }

            // Push
            if (pushIntervalByDefault > 0 && pushIntervalByDefault < MIN_PUSH_INTERVAL_MILLIS) {
                pushInterval = MIN_PUSH_INTERVAL_MILLIS;
            } else {
                pushInterval = pushIntervalByDefault < MIN_PUSH_INTERVAL_MILLIS ?
                        DEFAULT_PUSH_INTERVAL_MILLIS : pushIntervalByDefault;
            }

        } else if (stage == 4) {
            int httpIntervalByDefault = WalkApolloKeys.getOnTripHttpInterval();
            int pushIntervalByDefault = WalkApolloKeys.getOnTripPushInterval();

            // Http
            if (httpIntervalByDefault > 0 && httpIntervalByDefault < MIN_LOOP_INTERVAL_MILLIS) {
                httpInterval = MIN_LOOP_INTERVAL_MILLIS;
            } else {
                httpInterval = (httpIntervalByDefault < MIN_LOOP_INTERVAL_MILLIS) ?
                        STAGE4_FALLBACK_INTERVAL_MILLIS : httpIntervalByDefault;
            }

            // Push
            if (pushIntervalByDefault > 0 && pushIntervalByDefault < MIN_PUSH_INTERVAL_MILLIS) {
                pushInterval = MIN_PUSH_INTERVAL_MILLIS;
            } else {
                pushInterval = pushIntervalByDefault < MIN_PUSH_INTERVAL_MILLIS ?
                        DEFAULT_PUSH_INTERVAL_MILLIS : pushIntervalByDefault;
            }
        }

        // The engines receive new periods only through these calls; writing the public fields
        // directly does not reach them.
        if (httpLoop != null) {
            httpLoop.setLoopInterval(httpInterval);
        }
        if (pushLoop != null) {
            pushLoop.setLoopInterval(pushInterval);
        }
        TaldaToLog.info("GlobalRouteDataProcessor-modifyLoopIntervalUseHttpAndPush():" +
                "current stage=" + stage + "|" +
                "current HttpInterval=" + httpInterval + " | " + "current PushInterval=" + pushInterval);
    }

    /**
     * 返回Push轮循周期
     */
    public int getPushInterval() {
        return pushInterval;
    }

    /**
     * 设置状态
     *
     * @param stageValue        订单状态
     * @param serverPushAllowed 是否允许 PUSH（当前未使用，推送始终关闭）
     */
    public void setOrderStage(int stageValue, boolean serverPushAllowed) {
        // The stage is stored before the update call because both interval methods branch on this
        // field.
        this.stage = stageValue;
        this.pushAllowed = false;
        // 如果不允许推送，统一修改请求：使用长轮询Http模式; 否则修改Push周期&Http周期
        if (!pushAllowed) {
            updateHttpIntervalOnly();
        } else {
            updateHttpAndPushIntervals();
        }

        TaldaToLog.info("GlobalRouteDataProcessor-setOrderStage()" + "-" + "stage="
                + stageValue + " isPushAllowed=" + pushAllowed + " HttpInterval＝" + httpInterval + " PushInterval=" + pushInterval);
    }

    /**
     * 暂停HTTP轮循
     *
     * @param isPause 是否暂停HttpLoop
     */
    public void setPauseHttpLoop(boolean isPause) {
        if (httpLoop != null) {
            // This class only guards and logs; what pausing does to the loop is decided by
            // LoopEngine.
            httpLoop.setPaused(isPause);
            TaldaToLog.info("GlobalRouteDataProcessor-setPauseHttpLoop() is called, isPause=" + isPause);
        }
    }

    /**
     * 暂停PUSH轮循
     *
     * @param isPause 是否暂停PushLoop
     */
    public void setPausePushLoop(boolean isPause) {
        if (pushLoop != null) {
            pushLoop.setPaused(isPause);
            TaldaToLog.info("GlobalRouteDataProcessor-setPausePushLoop() is called, isPause=" + isPause);
        }
    }

    /**
     * Http轮循是否已释放
     */
    public boolean isHttpLoopRelease() {
        // Starts at true, so a null httpLoop is reported as released.
        boolean isHttpLoopRelease = true;
        if (httpLoop != null) {
            isHttpLoopRelease = httpLoop.isReleased();
            // The logged interval is the last value computed here, not one read back from the
            // engine.
            TaldaToLog.info("GlobalRouteDataProcessor-isHttpLoopRelease()"
                    + " is called, isHttpLoopRelease=" + isHttpLoopRelease + ", mCurrentHttpLoopTime: " + httpInterval);
        }
        return isHttpLoopRelease;
    }

    /**
     * Http轮循是否正在运行
     */
    public boolean isHttpLoopRunning() {
        // Starts at false, so a null httpLoop is reported as not running.
        boolean isHttpLoopRunning = false;
        if (httpLoop != null) {
            isHttpLoopRunning = httpLoop.isRunning();
            TaldaToLog.info("GlobalRouteDataProcessor-isHttpLoopRunning()"
                    + " is called, isPushLoopRunning=" + isHttpLoopRunning);
        }
        return isHttpLoopRunning;
    }

    /**
     * PUSH轮循是否已释放
     */
    public boolean isPushLoopRelease() {
        // As with HTTP, a null pushLoop is reported as released.
        boolean isPushLoopRelease = true;
        if (pushLoop != null) {
            isPushLoopRelease = pushLoop.isReleased();
            TaldaToLog.info("GlobalRouteDataProcessor-isPushLoopRelease()"
                    + " is called, isPushLoopRelease=" + isPushLoopRelease);
        }
        return isPushLoopRelease;
    }

    /**
     * PUSH轮循是否正在运行
     */
    public boolean isPushLoopRunning() {
        // A null pushLoop is reported as not running.
        boolean isPushLoopRunning = false;
        if (pushLoop != null) {
            isPushLoopRunning = pushLoop.isRunning();
            TaldaToLog.info("GlobalRouteDataProcessor-isPushLoopRunning()"
                    + " is called, isPushLoopRunning=" + isPushLoopRunning);
        }
        return isPushLoopRunning;
    }

    /**
     * 是否允许推送
     */
    public boolean isPushAllowed() {
        return pushAllowed;
    }

    /**
     * 启动HTTP
     */
    public void startHttpLoopEngine() {
        if (httpLoop == null) {
            return;
        }
        // Skips start() on an engine that already reports it is running, so repeated calls are
        // harmless here.
        if (httpLoop.isRunning()) {
            return;
        }
        httpLoop.start();
        TaldaToLog.info("GlobalRouteDataProcessor-startHttpLoopEngine() is called");
    }

    /**
     * 开启PUSH
     */
    public void startPushLoopEngine() {
        // The push loop starts only if pushAllowed was set to true directly, since setOrderStage
        // clears it.
        if (!pushAllowed) {
            return;
        }
        if (pushLoop == null) {
            return;
        }
        // Same running check as the HTTP start.
        if (pushLoop.isRunning()) {
            return;
        }
        pushLoop.start();
        TaldaToLog.info("GlobalRouteDataProcessor-startPushLoopEngine() is called");
    }

    /**
     * 停止HTTP轮循操作
     */
    public void stopHttpLoopEngine() {
        if (httpLoop == null) {
            return;
        }
        // Unlike start, stop is forwarded without checking whether the engine is running.
        httpLoop.stop();
        TaldaToLog.info("GlobalRouteDataProcessor-stopHttpLoopEngine() is called");
    }

    /**
     * 停止PUSH轮循操作
     */
    public void stopPushLoopEngine() {
        if (pushLoop == null) {
            return;
        }
        pushLoop.stop();
        TaldaToLog.info("GlobalRouteDataProcessor-stopPushLoopEngine() is called");
    }

    /**
     * 唤醒HTTP轮循
     */
    public void wakeUpHttpLoop() {
        if (httpLoop != null) {
            // The wake call and its log happen only when the engine exists; otherwise the call
            // does nothing.
            httpLoop.wakeUp();
            TaldaToLog.info("GlobalRouteDataProcessor-wakeUpHttpLoop() is called");
        }
    }

    /**
     * 唤醒PUSH轮循
     */
    public void wakeUpPushLoop() {
        if (pushLoop != null) {
            pushLoop.wakeUp();
            TaldaToLog.info("GlobalRouteDataProcessor-wakeUpPushLoop() is called");
        }
    }

}
