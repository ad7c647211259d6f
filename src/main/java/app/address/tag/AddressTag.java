/*
 * Holds the shared tag string that address logging calls pass to the logger.
 */
package app.address.tag;

/**
 * Log TAG
 */
public class AddressTag {

    public static final String tag = "TAG_ADDRESS";
}
