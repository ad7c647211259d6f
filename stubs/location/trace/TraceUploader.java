// Stand-in for the trace upload client of the maker's trace server (not available): records stay
// in TraceStore and nothing is sent.
package location.trace;

import android.content.Context;

public class TraceUploader {
    private static volatile TraceUploader instance;

    public static synchronized TraceUploader getInstance(Context context) {
        if (instance == null) {
            instance = new TraceUploader();
        }
        return instance;
    }

    public void onDataAdded() {
        DebugLog.d("trace record stored; no upload server");
    }
}
