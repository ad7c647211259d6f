/*
 * Carries a ticket for LoginRequestSender's sendToken call.
 */
package passport.login.api.model.request;

import android.content.Context;

public class SendTokenRequest extends CommonParams {

    public String ticket;

    public SendTokenRequest(Context context, int scene) {
        super(context, scene);
    }

    /**
     * Uses scene 0 for callers that have no scene to give.
     */
    public SendTokenRequest(Context context) {
        super(context, 0);
    }

    public SendTokenRequest setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
