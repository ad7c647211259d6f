/*
 * Event carrying an authentication flag together with its AuthSession source. getSource casts the
 * EventObject source back to AuthSession, which holds because the only constructor takes an
 * AuthSession. EventObject rejects a null source.
 */
package app.services;

import java.util.EventObject;

public class AuthEvent extends EventObject {

    public final boolean mAuthenticated;

    public AuthEvent(AuthSession source, boolean authenticated) {
        super(source);
        this.mAuthenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return this.mAuthenticated;
    }

    @Override
    public AuthSession getSource() {
        return (AuthSession) super.getSource();
    }
}
