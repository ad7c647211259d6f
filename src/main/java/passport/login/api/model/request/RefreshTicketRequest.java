/*
 * Carries a ticket beside the common fields; the matching RefreshTicketResponse also returns a
 * ticket string.
 */
package passport.login.api.model.request;

import android.content.Context;

public class RefreshTicketRequest extends CommonParams {

    public String ticket;

    public RefreshTicketRequest(Context context, int scene) {
        super(context, scene);
    }

    public RefreshTicketRequest setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
