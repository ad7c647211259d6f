/*
 * Holds a shared integer constant that gives the default type value.
 */
package app.address.constants;

public class AddressConstants {
    /**
     * 默认类型
     */
    public static final int DEFAULT_TYPE = 0;
}
