/*
 * Holds shared address constants; DEFAULT, set to 0, is the only one.
 */
package address.rpc.model;

/**
 * 地址的一些常量配置
 */
public class AddressConstants {
    public static final int DEFAULT = 0;
}
