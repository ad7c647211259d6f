/*
 * Holds the picked address and its type, and names its extra key in EXTRA_ADDRESS_RESULT.
 */
package app.address.model;

import app.address.model.dto.AddressInfo;

import java.io.Serializable;

public class AddressResult2 implements Serializable {
    public static final String EXTRA_ADDRESS_RESULT = "ExtraAddressResult";

    // type类型
    public static final int TYPE_FROM = 1;
    public static final int TYPE_TO = 2;
    public static final int TYPE_HOME = 3;

    /**
     * Defaults to AddressParam.TYPE_FROM, which equals this class's own TYPE_FROM (1).
     */
    public int type = AddressParam.TYPE_FROM;
    public AddressInfo address;

    @Override
    public String toString() {
        return "AddressResult{" +
                "type=" + type +
                ", address=" + address +
                '}';
    }
}
