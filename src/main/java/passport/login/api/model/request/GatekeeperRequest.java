/*
 * Sends one phone beside the common fields; LoginRequestSender routes it to gatekeeper, and the
 * reply is a GatekeeperResponse.
 */
package passport.login.api.model.request;

import android.content.Context;

public class GatekeeperRequest extends CommonParams {

    public String phone;

    public GatekeeperRequest(Context context, int scene) {
        super(context, scene);
    }

    public GatekeeperRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
