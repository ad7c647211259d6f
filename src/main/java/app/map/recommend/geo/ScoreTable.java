/*
 * Maps integer type ids 1 to 10 to fixed scores through a switch, and exposes two standalone
 * scores, a default and a fallback, through getters. The table holds no state.
 */
package app.map.recommend.geo;

/**
 * 地址打分表
 */
public class ScoreTable {
    /**
     * Ids and scores do not rise together: type 3 scores 100, types 4 and 5 both score 95, and
     * type 8 scores lowest at 65. The constants for 9 and 10 are declared before those for 7 and
     * 8.
     */
    public final static int TYPE_ID_1 = 1;
    public final static int SCORE_TYPE_1 = 85;
    public final static int TYPE_ID_2 = 2;
    public final static int SCORE_TYPE_2 = 90;
    public final static int TYPE_ID_3 = 3;
    public final static int SCORE_TYPE_3 = 100;
    public final static int TYPE_ID_4 = 4;
    public final static int SCORE_TYPE_4 = 95;
    public final static int TYPE_ID_5 = 5;
    public final static int SCORE_TYPE_5 = 95;
    public final static int TYPE_ID_6 = 6;
    public final static int SCORE_TYPE_6 = 75;
    public final static int TYPE_ID_9 = 9;
    public final static int SCORE_TYPE_9 = 73;
    public final static int TYPE_ID_10 = 10;
    public final static int SCORE_TYPE_10 = 74;
    public final static int TYPE_ID_7 = 7;
    public final static int SCORE_TYPE_7 = 70;
    public final static int TYPE_ID_8 = 8;
    public final static int SCORE_TYPE_8 = 65;
    /**
     * 120 is above every per-type score, whose highest is 100.
     */
    public final static int DEFAULT_SCORE = 120;
    public final static int FALLBACK_SCORE = 30;

    public static int getDefaultScore() {
        return DEFAULT_SCORE;
    }

    /**
     * Any id outside 1 to 10, including 0 or a negative value, falls to the default branch and
     * gets 0, which is below both FALLBACK_SCORE and DEFAULT_SCORE. For example, scoreForType(7)
     * returns 70 and scoreForType(11) returns 0.
     */
    public static int scoreForType(int typeId) {
        switch (typeId) {
            case TYPE_ID_1:
                return SCORE_TYPE_1;
            case TYPE_ID_2:
                return SCORE_TYPE_2;
            case TYPE_ID_3:
                return SCORE_TYPE_3;
            case TYPE_ID_4:
                return SCORE_TYPE_4;
            case TYPE_ID_5:
                return SCORE_TYPE_5;
            case TYPE_ID_6:
                return SCORE_TYPE_6;
            case TYPE_ID_7:
                return SCORE_TYPE_7;
            case TYPE_ID_8:
                return SCORE_TYPE_8;
            case TYPE_ID_9:
                return SCORE_TYPE_9;
            case TYPE_ID_10:
                return SCORE_TYPE_10;
            default:
                return 0;
        }
    }

    public static int getFallbackScore() {
        return FALLBACK_SCORE;
    }
}
