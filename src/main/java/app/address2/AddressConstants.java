/*
 * Holds the shared TAG_ADDRESS string constant for the address module.
 */
package app.address2;

public class AddressConstants {
    public static final String TAG_ADDRESS = "TAG_ADDRESS";
}
