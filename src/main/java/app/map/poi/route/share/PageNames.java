/*
 * String identifiers for four pages (main, suggestion/recommendation, price confirmation and
 * pickup confirmation), with a source-only marker annotation for values holding them.
 */
package app.map.poi.route.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PageNames {
    public static final String MAIN_PAGE = "main_page";
    public static final String SUG_REC_PAGE = "sug_rec_page";
    public static final String PRICE_CONFIRM_PAGE = "price_confirm_page";
    public static final String PICKUP_CONFIRM_PAGE = "pickup_confirm_page";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageNameDef {
    }
}
