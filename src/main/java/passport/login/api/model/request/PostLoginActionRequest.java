/*
 * Adds a ticket to the common fields; setTicket returns this, so it chains after the constructor.
 */
package passport.login.api.model.request;

import android.content.Context;

public class PostLoginActionRequest extends CommonParams {

    public String ticket;

    public PostLoginActionRequest(Context context, int scene) {
        super(context, scene);
    }

    public PostLoginActionRequest setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
