// Stand-in for the Omega analytics SDK's input guard (the maker's, not served): binds nothing.
package com.didichuxing.omega.sdk.common.safe;

import android.widget.EditText;

public class SafetyEditTextSDK {
    public static void bindEditText(EditText editText) {
    }
}
