// Stand-in for the operator one-key sign-in SDK (app.onekey.auth): the token callback.
package app.onekey.auth;

public interface ThirdPartyTokenCallback {

    void onSuccess(String authCode, String operator);

    void onGetTokenFailure(String errorInfo);

    void onCancel();

    void onFailure(Exception e);
}
