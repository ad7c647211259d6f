package app.address.model.dto;

/**
 * Address SDK Version Info
 */
public class SdkVersion {

    /**
     * A compile-time constant, so it is inlined into callers, which see a new value only after
     * recompiling.
     */
    public final static String VERSION = "2.0.1";

}
