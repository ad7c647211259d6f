/*
 * Decorator that records a statistic for each share outcome and then forwards the same call to a
 * wrapped error listener.
 */
package share.listener;

import java.util.Map;

import share.model.SharePlatform;
import share.stat.ShareStatReporter;

public class ReportingErrorListener implements ShareListener.ShareErrorListener {
    public ShareListener.ShareErrorListener listener;
    public Map<String, String> params;

    /**
     * Either argument may be null: with no listener only the statistic is sent, and params is
     * passed to the reporter unchanged.
     */
    public ReportingErrorListener(ShareListener.ShareErrorListener listener, Map<String, String> params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onError(SharePlatform platform, int subId) {
        // A null platform skips reporting, since no platform key exists, but the call is still
        // forwarded.
        if (platform != null) {
            ShareStatReporter.report(platform.getPlatformKey(), params, "fail");
        }
        if (listener != null) {
            // subId reaches the wrapped listener but is not part of the report, which only records
            // "fail".
            listener.onError(platform, subId);
        }
    }

    @Override
    public void onCancel(SharePlatform platform) {
        if (platform != null) {
            ShareStatReporter.report(platform.getPlatformKey(), params, "cancel");
        }
        if (listener != null) {
            listener.onCancel(platform);
        }
    }

    @Override
    public void onSuccess(SharePlatform platform) {
        if (platform != null) {
            ShareStatReporter.report(platform.getPlatformKey(), params, "success");
        }
        if (listener != null) {
            listener.onSuccess(platform);
        }
    }

    @Override
    public void onFail(SharePlatform platform) {
        // The deprecated onFail is reported as "fail", just like onError, so the two are not
        // distinguished in the statistics.
        if (platform != null) {
            ShareStatReporter.report(platform.getPlatformKey(), params, "fail");
        }
        if (listener != null) {
            listener.onFail(platform);
        }
    }
}
