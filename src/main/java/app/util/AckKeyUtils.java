/*
 * getAccKey ignores productId and returns the same constant for every product.
 */
package app.util;

/**
 * The access key that the map servers expect with a product id. The code holds one key, the POI
 * service's placeholder, for every product.
 */
public class AckKeyUtils {

    public static final String POI_ACCESS_KEY = "YOUR_ACCESS_KEY";

    public static String getAccKey(int productId) {
        return POI_ACCESS_KEY;
    }
}
