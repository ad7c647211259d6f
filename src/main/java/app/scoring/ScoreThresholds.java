/*
 * Maps the levels 1 to 8 to fixed scores through paired constants and a switch lookup. The scores
 * do not fall steadily with level: level 3 is highest at 100, levels 4 and 5 share 95, and levels
 * 6 to 8 drop to 75, 70 and 65. CEILING_SCORE (120) and BASE_SCORE (30) are exposed only through
 * their getters.
 */
package app.scoring;

/**
 * Scores assigned to the levels 1 to 8.
 */
public class ScoreThresholds {

    public static final int LEVEL_1 = 1;
    public static final int SCORE_1 = 85;

    public static final int LEVEL_2 = 2;
    public static final int SCORE_2 = 90;

    public static final int LEVEL_3 = 3;
    public static final int SCORE_3 = 100;

    public static final int LEVEL_4 = 4;
    public static final int SCORE_4 = 95;

    public static final int LEVEL_5 = 5;
    public static final int SCORE_5 = 95;

    public static final int LEVEL_6 = 6;
    public static final int SCORE_6 = 75;

    public static final int LEVEL_7 = 7;
    public static final int SCORE_7 = 70;

    public static final int LEVEL_8 = 8;
    public static final int SCORE_8 = 65;

    public static final int CEILING_SCORE = 120;

    public static int getCeilingScore() {
        return CEILING_SCORE;
    }

    /**
     * Returns the score for the given level, or 0 for an unknown level.
     */
    public static int getScoreForLevel(final int level) {
        // The case labels are the LEVEL constants, so they must stay distinct compile-time
        // constants. For example, 3 returns 100, while 0 or 9 falls to the default and returns 0.
        switch (level) {
            case LEVEL_1: return ScoreThresholds.SCORE_1;
            case LEVEL_2: return ScoreThresholds.SCORE_2;
            case LEVEL_3: return ScoreThresholds.SCORE_3;
            case LEVEL_4: return ScoreThresholds.SCORE_4;
            case LEVEL_5: return ScoreThresholds.SCORE_5;
            case LEVEL_6: return ScoreThresholds.SCORE_6;
            case LEVEL_7: return ScoreThresholds.SCORE_7;
            case LEVEL_8: return ScoreThresholds.SCORE_8;

            default:
                return 0;
        }
    }

    public static final int BASE_SCORE = 30;

    public static int getBaseScore() {
        return BASE_SCORE;
    }
}
