// Stand-in for the hybrid web-view SDK (not served): hands a module's UI event to the page's host.
package sdk.core.hybrid.ui;

public interface UpdateUIHandler {
    void updateUI(String action, Object... args);
}
