// Stand-in for the IM SDK's crash reporter; reports go to the analytics stand-in (Omega).
package ext.im.sdk.core.report;

import com.didichuxing.omega.sdk.Omega;

public class CrashReporter {
    public static void report(String tag, Throwable throwable) {
        Omega.trackError("im", tag, throwable.getClass().getName(), throwable.getMessage(), null);
    }
}
