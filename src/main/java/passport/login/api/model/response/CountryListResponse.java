/*
 * Holds the countries as FormatRule items; the list stays null when the reply has no countries
 * key.
 */
package passport.login.api.model.response;

import java.util.List;

public class CountryListResponse extends BaseResponse {

    public List<FormatRule> countries;

    /**
     * One country: its name, index letter, id and phone-number layout ("xxx xxxx xxxx").
     */
    public static class FormatRule {
        public String name;
        public String letter;
        public int country_id;
        public String format;
    }
}
