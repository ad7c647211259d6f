/*
 * Maps the eight LEVEL constants to fixed quality numbers through getQuality; AddressNameOverlay
 * uses LEVEL_5 for its markers.
 */
package app.taldato.image;

public class ImageQuality {

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;

    /**
     * The values are not ordered by level: LEVEL_3 gives the highest value, 100, and levels 4 and
     * 5 share 95.
     */
    public static final int QUALITY_1 = 85;  
    public static final int QUALITY_2 = 90; 
    public static final int QUALITY_3 = 100;
    public static final int QUALITY_4 = 95;
    public static final int QUALITY_5 = 95;
    public static final int QUALITY_6 = 75;
    public static final int QUALITY_7 = 70; 
    public static final int QUALITY_8 = 65; 
    public static final int MAX_QUALITY = 120; 
    public static final int MIN_QUALITY = 30;

    public static int getMaxQuality() {
        return MAX_QUALITY;
    }
    
    public static int getMinQuality() {
        return MIN_QUALITY;
    }
    
    /**
     * Any level outside 1..8 returns 0, which is below MIN_QUALITY; no clamping to the minimum or
     * maximum is done here.
     */
    public static int getQuality(int level) {
        switch (level) {
            case LEVEL_1:
                return QUALITY_1;
            case LEVEL_2:
                return QUALITY_2;
            case LEVEL_3:
                return QUALITY_3;
            case LEVEL_4:
                return QUALITY_4;
            case LEVEL_5:
                return QUALITY_5;
            case LEVEL_6:
                return QUALITY_6;
            case LEVEL_7:
                return QUALITY_7;
            case LEVEL_8:
                return QUALITY_8;
            default:
                return 0;
        }
    }
    
}
