/*
 * Times map start-up stages and reports each one once through a StageListener. setStartTime
 * records the start. STAGE_INIT reports the time from that start to init and stores the init
 * moment in endTime, and the later stages report the time since that moment. A BitSet remembers
 * which stages have been reported until reset clears it.
 */
package app.address.model2;

import android.text.TextUtils;

import java.util.BitSet;

public class StatsReporter {

    /**
     * 地图控件初始化
     */
    public static final int STAGE_INIT = 1;

    public static final String KEY_INIT = "key_map_init";

    /**
     * 地图瓦片（底图）初加载
     */
    public static final int STAGE_FIRST_TILE = 2;

    public static final String KEY_FIRST_TILE = "key_map_first_tile_rending";
    /**
     * 地图定位图标
     */
    public static final int STAGE_MYLOCATION = 3;

    public static final String KEY_MYLOCATION = "key_map_mylocation_show";
    /**
     * 地图开始地址渲染
     */
    public static final int STAGE_START_FILL = 4;

    public static final String KEY_START_FILL = "key_map_start_fill";
    /**
     * Pin图渲染
     */
    public static final int STAGE_PIN = 5;

    public static final String KEY_PIN = "key_map_pin_show";

    /**
     * Created lazily by getInstance, without locking.
     */
    public static StatsReporter _instance = null;

    public StageListener listener;

    public long startTime = -1L;

    public long endTime = -1L;
    /**
     * Indexed by stage number; set bits mark stages already used up.
     */
    public BitSet reportedStages = new BitSet(8);

    public static StatsReporter getInstance() {
        if (_instance == null) {
            _instance = new StatsReporter();
        }
        return _instance;
    }


    /**
     * Only the once-only markers are cleared; startTime and endTime are kept.
     */
    public void reset() {
        reportedStages.clear();
    }


    /**
     * Example: after setStartTime(1000), STAGE_INIT at 1300 reports 300, and STAGE_PIN at 1500
     * then reports 200.
     */
    public void markStage(int stage) {
        if (reportedStages.get(stage)) {
            return;
        }
        // With no listener, the stage is left unmarked, so it can still be reported after one is
        // set.
        if (listener == null) {
            return;
        }
        // Marked before the checks below, so a later stage arriving before STAGE_INIT, or an
        // unknown stage number, is used up without a report until reset.
        reportedStages.set(stage);
        long startTime = 0;
        String key = "";
        switch (stage) {
            case STAGE_INIT:
                endTime = System.currentTimeMillis();
                startTime = this.startTime;
                key = KEY_INIT;
                break;
            case STAGE_FIRST_TILE:
                startTime = endTime;
                if (startTime == -1L) {
                    return;
                }
                key = KEY_FIRST_TILE;
                break;
            case STAGE_MYLOCATION:
                startTime = endTime;
                if (startTime == -1L) {
                    return;
                }
                key = KEY_MYLOCATION;
                break;
            case STAGE_START_FILL:
                startTime = endTime;
                if (startTime == -1L) {
                    return;
                }
                key = KEY_START_FILL;
                break;
            case STAGE_PIN:
                startTime = endTime;
                if (startTime == -1L) {
                    return;
                }
                key = KEY_PIN;
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            listener.onStageTimed(stage, key, System.currentTimeMillis() - startTime);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setListener(StageListener listener) {
        this.listener = listener;
    }

    public interface StageListener {
        void onStageTimed(int stage, String stageName, long milliSeconds);
    }
}
