/*
 * Carries the token and cell an account deletion sends. Setters return this, and a field left null
 * is dropped from the JSON.
 */
package passport.login.api.model.request;

import android.content.Context;

public class DeleteAccountRequest extends CommonParams {

    public String token;
    public String cell;

    public DeleteAccountRequest(Context context, int scene) {
        super(context, scene);
    }

    public DeleteAccountRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public DeleteAccountRequest setCell(String cell) {
        this.cell = cell;
        return this;
    }
}
