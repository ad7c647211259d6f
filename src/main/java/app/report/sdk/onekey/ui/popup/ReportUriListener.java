/*
 * Callback for a report item's page Uri; PopupSubmitHelper passes null when the screenshot could
 * not be saved.
 */
package app.report.sdk.onekey.ui.popup;

import android.net.Uri;

/**
 * Told the page a submitted report item leads to; true when the listener opened it.
 */
public interface ReportUriListener {
    boolean onReportUri(Uri reportUri);
}
