/*
 * Fixed lookup from ten level constants to integer values, plus a default upper and lower limit
 * exposed through getters.
 */
package e.g.j.i.l.layout;

public class LayoutDefaults {
    
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_9 = 9;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_1 = 1;
    
    /**
     * Declared out of level order; levels 4 and 5 share the value 95.
     */
    public static final int LEVEL_1_VALUE = 85;
    public static final int LEVEL_4_VALUE = 95;
    public static final int LEVEL_7_VALUE = 70;
    public static final int LEVEL_9_VALUE = 73;
    public static final int LEVEL_2_VALUE = 90;
    public static final int LEVEL_3_VALUE = 100;
    public static final int LEVEL_8_VALUE = 65;
    public static final int LEVEL_6_VALUE = 75;
    public static final int LEVEL_5_VALUE = 95;
    public static final int LEVEL_10_VALUE = 74;
    
    public static final int DEFAULT_MAX = 120;
    public static final int DEFAULT_MIN = 30;
    
    /**
     * Maps a level from 1 to 10 to its value, e.g. level 7 gives 70; any other input, including 0
     * or a negative, falls through to 0.
     */
    public static int valueForLevel(int level) {
        switch (level) {            
            case LEVEL_4:
                return LEVEL_4_VALUE;
            case LEVEL_2:
                return LEVEL_2_VALUE;
            case LEVEL_1:
                return LEVEL_1_VALUE;
            case LEVEL_10:
                return LEVEL_10_VALUE;
            case LEVEL_9:
                return LEVEL_9_VALUE;
            case LEVEL_8:
                return LEVEL_8_VALUE;
            case LEVEL_7:
                return LEVEL_7_VALUE;
            case LEVEL_6:
                return LEVEL_6_VALUE;
            case LEVEL_3:
                return LEVEL_3_VALUE;
            case LEVEL_5:
                return LEVEL_5_VALUE;
        }
        return 0;
    }

    /**
     * Both getters return fixed constants (120 max, 30 min), so every caller sees the same limits.
     */
    public static int getMaxLimit() {
        return DEFAULT_MAX;
    }

    public static int getMinLimit() {
        return DEFAULT_MIN;
    }
}
