/*
 * Checked exception with only a message, thrown by the address search and loading calls.
 */
package app.address.result;

/**
 * 地址搜索及加载接口抛出的异常
 */
public class AddressException extends Exception {
    public AddressException(String msg) {
        super(msg);
    }
}
