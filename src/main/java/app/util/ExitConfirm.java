/*
 * Implements a press-twice-to-exit check. The first back press shows a hint toast and starts a
 * 3000 ms window, and a second press inside that window tells the caller to exit.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.didi.sdk.base.privatelib.R;

public class ExitConfirm {
    public static final long EXIT_INTERVAL_MS = 3000;
    public static long lastBackPressTime = 0;

    public static boolean confirmExit(Context context) {
        long currentTime = System.currentTimeMillis();
        // For example, if the last press was at 10000 and now is 12000, the gap is 2000, which is
        // not over 3000, so the call returns true. A gap of exactly 3000 also confirms.
        if (currentTime - lastBackPressTime > EXIT_INTERVAL_MS) {
            if (context != null) {
                ToastUtils.showToast(context,
                        context.getString(R.string.exit_tip),
                        Toast.LENGTH_SHORT);
            }
            // The time is recorded even when context is null and no toast is shown. The confirming
            // branch leaves it unchanged.
            lastBackPressTime = currentTime;
            return false;
        }
        return true;
    }

    public static void reset() {
    }
}
