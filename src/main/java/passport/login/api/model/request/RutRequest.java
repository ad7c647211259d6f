/*
 * Carries a type string and a ticket. LoginRequestSender.requestTicket sends it to rut, and the
 * reply is a RutResponse holding a ticket.
 */
package passport.login.api.model.request;

import android.content.Context;

public class RutRequest extends CommonParams {

    public String type;
    public String ticket;

    public RutRequest(Context context, int scene) {
        super(context, scene);
    }

    public RutRequest setType(String type) {
        this.type = type;
        return this;
    }

    public RutRequest setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
