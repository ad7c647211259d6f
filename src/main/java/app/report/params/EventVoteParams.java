/*
 * Mutable holder of the parameters for voting on an event, starting disabled; toString leaves out
 * enabled and source.
 */
package app.report.params;

import app.report.dialog.ReportPanel;

/**
 * 事件点赞或点踩
 */
public class EventVoteParams {
    public boolean enabled = false;
    public boolean closeTouchOutside;
    public String eventId;
    public int type;
    public ReportPanel.ReportSource source;

    @Override
    public String toString() {
        return "EventVoteParams{" +
                "isCloseTouchOutside=" + closeTouchOutside +
                ", eventId='" + eventId + '\'' +
                ", type=" + type +
                '}';
    }
}
