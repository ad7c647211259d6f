/*
 * Holds integer mode flags and string type keys for services, with one helper that recognises the
 * station type.
 */
package e.g.v.s.g.constants;

public class ServiceConstants {

    public static final int MODE_DEFAULT       = 0;
    public static final int MODE_ALT_SECONDARY = 1;
    public static final int MODE_ZERO          = 0;
    public static final int MODE_ALT           = 1;


    public static final String PS_TYPE          = "ps";
    public static final String CF_TYPE          = "cf";
    public static final String CF_FIRST_TYPE    = "cf_first";
    public static final String CFCROSS_TYPE     = "cfcross";
    public static final String CFCROSS_FIRST_TYPE    = "cfcross_first";
    public static final String STATION_TYPE        = "didistation";

    /**
     * The constant is the receiver, so a null type gives false; the match is case-sensitive.
     */
    public static boolean isStationType(String type) {
        return STATION_TYPE.equals(type);
    }
}
