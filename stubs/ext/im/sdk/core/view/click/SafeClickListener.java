// Stand-in for the IM SDK's click listener that drops a second click within half a second.
package ext.im.sdk.core.view.click;

import android.os.SystemClock;
import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    public static final long INTERVAL_MILLIS = 500;
    public long lastClick;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MILLIS) {
            return;
        }
        lastClick = now;
        onSafeClick(view);
    }

    public abstract void onSafeClick(View view);
}
