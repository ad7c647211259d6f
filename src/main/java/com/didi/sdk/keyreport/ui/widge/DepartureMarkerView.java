package com.didi.sdk.keyreport.ui.widge;

/**
 * The report page's departure marker view; its one caller uses only its Listener.
 */
public class DepartureMarkerView {

    /** Set on the marker (DepartureMarkerWrapperView.setListener); no caller calls its members. */
    public interface Listener {
    }
}
