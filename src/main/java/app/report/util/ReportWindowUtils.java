/*
 * Two static helpers that adjust a report dialog's window: one makes it full screen and fills the
 * parent, the other gives it a window type and the host's token.
 */
package app.report.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window settings of the report dialog when the host asks for a full-screen one.
 */
public class ReportWindowUtils {

    public static void applyFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * A window type of 0 keeps the dialog's own type; any other is given to the window, over the
     * host activity's window.
     */
    public static void applyWindowFlag(Activity activity, Window window, int windowType) {
        if (windowType == 0) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.type = windowType;
        // The host decor view's token attaches the dialog to the host window; the token is null if
        // the host's window is not yet attached.
        params.token = activity.getWindow().getDecorView().getWindowToken();
        window.setAttributes(params);
    }
}
