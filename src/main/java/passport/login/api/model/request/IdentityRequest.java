/*
 * Adds a cell to the common fields; LoginRequestSender passes it to getIdentity with a callback of
 * any response type.
 */
package passport.login.api.model.request;

import android.content.Context;

public class IdentityRequest extends CommonParams {

    public String cell;

    public IdentityRequest(Context context, int scene) {
        super(context, scene);
    }

    public IdentityRequest setCell(String cell) {
        this.cell = cell;
        return this;
    }
}
