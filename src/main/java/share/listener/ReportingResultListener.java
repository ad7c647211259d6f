/*
 * Decorator that reports each cancel, success or fail outcome with the platform key and extra
 * params, then forwards the call to a wrapped result listener.
 */
package share.listener;

import java.util.Map;

import share.model.SharePlatform;
import share.stat.ShareStatReporter;

public class ReportingResultListener implements ShareListener.ShareResultListener {
    public ShareListener.ShareResultListener listener;
    public Map<String, String> params;

    public ReportingResultListener(ShareListener.ShareResultListener listener, Map<String, String> params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onCancel(SharePlatform platform) {
        // Reporting needs a platform; a null one is still forwarded, so wrapped listeners must
        // accept null.
        if (platform != null) {
            ShareStatReporter.report(platform.getPlatformKey(), params, "cancel");
        }
        // A null wrapped listener makes this a report-only listener.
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
        if (platform != null) {
            ShareStatReporter.report(platform.getPlatformKey(), params, "fail");
        }
        if (listener != null) {
            listener.onFail(platform);
        }
    }
}
