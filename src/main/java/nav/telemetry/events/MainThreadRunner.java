package nav.telemetry.events;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    /**
     * Bound to the main looper at class load, so posted work runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Посылает runnable на исполнение в главном (UI) потоке через Handler.
     */
    public static void postToMain(final Runnable runnable) {
        // Returns at once. The runnable runs later on the main thread, not inline.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }
}
