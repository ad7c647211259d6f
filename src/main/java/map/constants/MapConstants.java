/*
 * Shared string source codes plus integer mode and level values for map features.
 */
package map.constants;

public class MapConstants {

    public static final String SOURCE_CF = "cf";
    public static final String SOURCE_CF_FIRST = "cf_first";
    public static final String SOURCE_CFCROSS= "cfcross";
    public static final String SOURCE_CFCROSS_FIRST = "cfcross_first";
    public static final String SOURCE_DIDISTATION = "didistation";
    public static final String SOURCE_PS = "ps";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;

    /**
     * The constant is the receiver of equals, so a null source returns false instead of throwing.
     */
    public static boolean isDidiStation(String source) {

        return SOURCE_DIDISTATION.equals(source);
    }
}
