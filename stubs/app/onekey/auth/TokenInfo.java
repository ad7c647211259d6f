// Stand-in for the operator one-key sign-in SDK's token source (app.onekey.auth): no operator
// network is reachable here, so fetching a token always reports that none could be had.
package app.onekey.auth;

import android.app.Activity;

public class TokenInfo {

    public String operator;
    public boolean oneKey;

    public TokenInfo(String operator, boolean oneKey) {
        this.operator = operator;
        this.oneKey = oneKey;
    }

    public String getOperator() {
        return operator;
    }

    public boolean isOneKey() {
        return oneKey;
    }

    public void fetchToken(Activity activity, ThirdPartyTokenCallback callback) {
        callback.onGetTokenFailure("no operator network");
    }
}
