// Stand-in for the operator one-key sign-in SDK (app.onekey.auth): the operator page's callback.
package app.onekey.auth.cmcc;

public interface CmccAuthCallback {

    void onSuccess(String token, String msg);

    void onGetTokenFailure(String msg);

    void onCancel();

    void onFailure(Exception e);
}
