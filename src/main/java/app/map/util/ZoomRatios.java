/*
 * Maps levels 1 to 10 to fixed integer ratios and exposes a maximum of 120 and a default of 30.
 * The ratios do not rise with level: level 3 gives 100 while level 8 gives 65. getRatioForLevel
 * does not fall back to DEFAULT_RATIO; any level outside 1 to 10 gets 0.
 */
package app.map.util;

public class ZoomRatios {
    public static final int MAX_RATIO = 120;
    public static final int LEVEL_9_RATIO = 73;
    public static final int LEVEL_10_RATIO = 74;
    public static final int LEVEL_7_RATIO = 70;
    public static final int LEVEL_6_RATIO = 75;
    public static final int LEVEL_8_RATIO = 65;
    public static final int LEVEL_3_RATIO = 100;
    public static final int LEVEL_5_RATIO = 95;
    public static final int LEVEL_4_RATIO = 95;
    public static final int LEVEL_2_RATIO = 90;
    public static final int LEVEL_1_RATIO = 85;
    public static final int DEFAULT_RATIO = 30;

    public static final int LEVEL_3 = 3;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_9 = 9;
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_8 = 8;


    /**
     * For example, level 8 returns 65 and level 4 returns 95. Levels 0, 11 or -1 find no case and
     * return 0, so callers must treat 0 as no entry.
     */
    public static int getRatioForLevel(int level) {
        switch (level) {
            case LEVEL_3: {
                return LEVEL_3_RATIO;
            }
            case LEVEL_5: {
                return LEVEL_5_RATIO;
            }

            case LEVEL_4: {
                return LEVEL_4_RATIO;
            }

            case LEVEL_2: {
                return LEVEL_2_RATIO;
            }

            case LEVEL_1: {
                return LEVEL_1_RATIO;
            }

            case LEVEL_9:
                return LEVEL_9_RATIO;

            case LEVEL_10:
                return LEVEL_10_RATIO;

            case LEVEL_7:
                return LEVEL_7_RATIO;

            case LEVEL_6:
                return LEVEL_6_RATIO;

            case LEVEL_8:
                return LEVEL_8_RATIO;
        }

        return 0;
    }


    public static int getMaxRatio() {
        return MAX_RATIO;
    }

    public static int getDefaultRatio() {
        return DEFAULT_RATIO;
    }
}
