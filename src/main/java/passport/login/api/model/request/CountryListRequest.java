/*
 * Adds no fields; only what CommonParams gathers is sent.
 */
package passport.login.api.model.request;

import android.content.Context;

public class CountryListRequest extends CommonParams {

    public CountryListRequest(Context context, int scene) {
        super(context, scene);
    }
}
