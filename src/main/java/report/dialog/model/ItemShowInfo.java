/*
 * Serializable model of one report item and its nested choices. An item holds parallel groups
 * (ParallelItemInfo), and each group holds selectable entries (EventItemInfo). Each entry can
 * again hold parallel groups, so they form a tree of any depth. Most string fields start at "-1"
 * rather than null, and toString walks the whole tree.
 */
package report.dialog.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 举报类型子项 Bean
 */
public class ItemShowInfo implements Serializable {
    public String screen_shot_type="-1";
    public String update_type="-1";
    public String report_icon;
    public String report_list_icon;
    public String report_type="-1";
    /**
     * Used as the item's title when none is supplied.
     */
    public String report_title="Blank Name";
    public String hint_text;
    public String webUrl;
    public ArrayList<ParallelItemInfo> parallel_list = new ArrayList<>();
    // 是否需要上传说明
    public String need_description="-1";
    public String speechContent;

    public int mDefaultIconResId;

    public String reportMode = "0";

    /**
     * Prints the parallel list wrapped in quotes and leaves out webUrl, need_description,
     * speechContent and reportMode.
     */
    @Override
    public String toString() {
        return "ItemShowInfo{" +
                "screen_shot_type='" + screen_shot_type + '\'' +
                ", update_type='" + update_type + '\'' +
                ", report_icon='" + report_icon + '\'' +
                ", report_list_icon='" + report_list_icon + '\'' +
                ", report_type='" + report_type + '\'' +
                ", report_title='" + report_title + '\'' +
                ", hint_text='" + hint_text + '\'' +
                ", parallel_list='" + parallel_list + '\'' +
                ", mDefaultIconResId=" + mDefaultIconResId +
                '}';
    }

    /**
     * A selectable entry inside a parallel group. is_selected is not set by the constructor and
     * starts false.
     */
    public static class EventItemInfo implements Serializable{
        public String parameter_name;
        public String sub_report_type;
        public String sub_report_title;
        public boolean is_selected;
        public ArrayList<ParallelItemInfo> parallel_list = new ArrayList<>();

        public EventItemInfo(String parameter_name, String sub_report_type, String sub_report_title, ArrayList<ParallelItemInfo> parallel_list) {
            this.parameter_name = parameter_name;
            this.sub_report_type = sub_report_type;
            this.sub_report_title = sub_report_title;
            // Replaces the default empty list with the argument, so a null argument leaves the
            // field null.
            this.parallel_list = parallel_list;
        }

        @Override
        public String toString() {
            return "EventItemInfo{" +
                    "is_selected=" + is_selected +
                    ", parameter_name='" + parameter_name + '\'' +
                    ", sub_report_type='" + sub_report_type + '\'' +
                    ", sub_report_title='" + sub_report_title + '\'' +
                    ", parallel_list=" + parallel_list +
                    '}';
        }
    }

    /**
     * Group of selectable entries with a title and a required marker, kept as a plain string.
     */
    public static class ParallelItemInfo implements Serializable{
        public String title;
        public String required;
        public ArrayList<EventItemInfo> report_list = new ArrayList<>();

        public ParallelItemInfo(String title, String required, ArrayList<EventItemInfo> report_list) {
            this.title = title;
            this.required = required;
            // As in EventItemInfo, a null report_list argument replaces the default empty list
            // with null.
            this.report_list = report_list;
        }

        @Override
        public String toString() {
            // Recurses into each entry, which recurses into its own groups, so printing cost grows
            // with the size of the whole tree.
            return "ParallelItemInfo{" +
                    "title='" + title + '\'' +
                    ", required='" + required + '\'' +
                    ", report_list=" + report_list +
                    '}';
        }
    }
}
