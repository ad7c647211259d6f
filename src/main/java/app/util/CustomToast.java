/*
 * A Toast subclass whose constructor and show() only delegate to Toast unchanged.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
    }
}
