/*
 * Holds the confirmed product category for the whole process, creates it lazily through
 * getInstance, and compares a caller's category against it in isCategoryMatch.
 */
package app.address.model2;

import android.text.TextUtils;

public class ConfirmedProductCategory {

    public static ConfirmedProductCategory instance;
    public String category = DEFAULT_CATEGORY;

    public static String DEFAULT_CATEGORY = "default";
    public static String ALL_CATEGORY = "all";

    public static ConfirmedProductCategory getInstance() {
        if (instance == null) {
            synchronized (ConfirmedProductCategory.class) {
                if (instance == null) {
                    instance = new ConfirmedProductCategory();
                }
            }
        }
        return instance;
    }

    /**
     * An empty argument is handled like "default": both cases return true exactly when the stored
     * category is not "default". Any other argument must equal the stored category. With category
     * "all", null gives true, "default" gives true, "all" gives true and "x" gives false.
     */
    public boolean isCategoryMatch(String currentCategory) {
        if (TextUtils.isEmpty(currentCategory)) {
            return !DEFAULT_CATEGORY.equals(category);
        }
        if (DEFAULT_CATEGORY.equals(currentCategory)) {
            return !currentCategory.equals(category);
        }
        return currentCategory.equals(category);
    }

    @Override
    public String toString() {
        return "ConfirmedProductCategory{" +
                "category=" + category +
                '}';
    }
}
