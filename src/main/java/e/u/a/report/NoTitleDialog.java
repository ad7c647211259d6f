/*
 * A plain Dialog that only applies the SDK's light, no-title dialog theme on construction.
 */
package e.u.a.report;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;

import com.sdk.address.R;

public class NoTitleDialog extends Dialog {
    public NoTitleDialog(@NonNull Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }
}
