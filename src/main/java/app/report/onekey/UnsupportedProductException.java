/*
 * Unchecked exception whose message names the product code it was given.
 */
package app.report.onekey;

public class UnsupportedProductException extends RuntimeException{

    public UnsupportedProductException(String productCode) {
        super("Un-supported product id:" + productCode);
    }

}
