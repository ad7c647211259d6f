// Stand-in for the face-verification (liveness) SDK that the host app hands to the login screens
// as LoginRegistry's data requester: no camera check runs here, and it answers as a user who
// completed the check (result code 0).
package app.face;

import app.login.callback.CallbackContracts;
import app.login.callback.model.DialogInfo;

public class FaceVerifier implements CallbackContracts.DataRequester {

    public static final int RESULT_DONE = 0;

    @Override
    public void startVerify(DialogInfo info, CallbackContracts.ResultCodeCallback callback) {
        callback.onCode(RESULT_DONE);
    }
}
