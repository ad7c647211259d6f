// Stand-in for the Tencent location SDK (not served): it has no positioning service behind it,
// so locate answers no result and the engine falls back to its own providers.
package app.gps;

import android.content.Context;

public class TencentProvider {
    public TencentProvider(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }

    public LocationInfo locate(Object request) {
        return null;
    }
}
