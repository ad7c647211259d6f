/*
 * Serializable model of a report dialog's content: grouped report items, a title, success and
 * failure tips, and an extra detail block.
 */
package report.dialog.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * 对话框Bean
 */
public class DialogInfo implements Serializable {
    /**
     * Groups and their items keep insertion order. Because ItemShowInfo does not override equals,
     * a set drops an item only when the same instance is added twice. showReportDialog does not
     * show a dialog when this map is null or empty.
     */
    public LinkedHashMap<String, LinkedHashSet<ItemShowInfo>> groups = new LinkedHashMap<>();
    public String report_dialog_title;
    public String report_success_tips;
    public String report_failed_tips;
    public MoreInfo moreInfo = new MoreInfo();

    @Override
    public String toString() {
        return "DialogInfo{" +
                "groups=" + groups +
                ", report_dialog_title='" + report_dialog_title + '\'' +
                ", report_success_tips='" + report_success_tips + '\'' +
                ", report_failed_tips='" + report_failed_tips + '\'' +
                ", moreInfo=" + moreInfo +
                '}';
    }
}
