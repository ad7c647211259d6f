/*
 * List entry pairing a row type with an optional payload. Constructors given a null address switch
 * to TYPE_TIP and ignore any requested type.
 */
package app.address.view;

import java.io.Serializable;

/**
 * 通用列表代理
 */
public class AddressItem<T> implements Serializable {

    /**
     * 起始位置
     */
    public static final int TYPE_START = 1;
    public static final int TYPE_TIP = 2;
    public static final int TYPE_ADDRESS = 3;

    public int emptyViewType = TYPE_ADDRESS;

    public T address;

    /**
     * Leaves address null, so a TYPE_ADDRESS item built here has no payload.
     */
    public AddressItem(int type) {
        emptyViewType = type;
    }

    public AddressItem(int type, T address) {
        if (address != null) {
            emptyViewType = type;
            this.address = address;
        } else {
            emptyViewType = TYPE_TIP;
        }
    }

    public AddressItem(T address) {
        if (address != null) {
            emptyViewType = TYPE_ADDRESS;
            this.address = address;
        } else {
            emptyViewType = TYPE_TIP;
        }
    }
}
