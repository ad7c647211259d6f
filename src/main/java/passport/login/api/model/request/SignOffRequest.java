/*
 * Carries the ticket a sign-off sends; LoginRequestSender.signOff passes it on and reads the reply
 * as BaseResponse.
 */
package passport.login.api.model.request;

import android.content.Context;

public class SignOffRequest extends CommonParams {

    public String ticket;

    public SignOffRequest(Context context, int scene) {
        super(context, scene);
    }

    public SignOffRequest setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
