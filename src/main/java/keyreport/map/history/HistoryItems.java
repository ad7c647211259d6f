/*
 * Holds the row model and view-holder types that HistoryAdapter uses. HistoryItem carries an
 * ItemType. ReportItem and TitleItem set that type in their constructors, which chooses the
 * layout. TitleHolder and ItemHolder look up their child views once per inflated row and copy a
 * model's strings into them on each bind.
 */
package keyreport.map.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

import app.report.util.ReportUtils;

public class HistoryItems {
    /**
     * item类型
     */
    public enum ItemType {
        /**
         * The int values double as adapter view-type indexes, so they must stay 0 and 1 with no
         * gaps.
         */
        TITLE(0),
        ITEM(1);

        public int value;
        private ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The type is null unless a subclass constructor or setType sets it. The adapter calls
     * getType().getValue() on it directly.
     */
    public static class HistoryItem {
        public ItemType type;

        public ItemType getType() {
            return type;
        }

        public void setType(ItemType type) {
            this.type = type;
        }
    }

    public static class ReportItem extends HistoryItem {
        /**
         * item名称
         */
        public String itemName;
        /**
         * item图标
         */
        public String iconUri;
        /**
         * 上报地点名称
         */
        public String location;
        /**
         * 上报时间
         */
        public String time;
        /**
         * 事件id
         */
        public String eventId;
        /**
         * 事件提示
         */
        public String eventHint;

        public String reportId;
        public String latitude;
        public String longitude;

        /**
         * Note the argument order: longitude comes before latitude, and both are stored under
         * their matching fields. The constructor fixes the type to ITEM.
         */
        public ReportItem(String eventHint, String eventId, String itemName, String iconUri, String time, String location, String reportId, String longitude, String latitude) {
            this.eventHint = eventHint;
            this.eventId = eventId;
            this.itemName = itemName;
            this.iconUri = iconUri;
            this.time = time;
            this.location = location;
            this.reportId = reportId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.setType(ItemType.ITEM);
        }

        /**
         * The labels use snake_case and the prefix ItemContent, not the field names.
         */
        @Override
        public String toString() {
            return "ItemContent{" +
                    "event_hint='" + eventHint + '\'' +
                    ", event_id='" + eventId + '\'' +
                    ", item_name='" + itemName + '\'' +
                    ", icon_uri='" + iconUri + '\'' +
                    ", time='" + time + '\'' +
                    ", location='" + location + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", report_id='" + reportId + '\'' +
                    '}';
        }
    }

    public static class TitleItem extends HistoryItem {
        /**
         * 订单的日期
         */
        public String date;
        /**
         * 订单的起点
         */
        public String start;
        /**
         * 订单的终点
         */
        public String end;

        public String bussinessId;

        /**
         * The type is fixed to TITLE, so the adapter uses the title layout and the title holder
         * for this item.
         */
        public TitleItem(String start, String end, String date, String bussinessId) {
            this.start = start;
            this.end = end;
            this.date = date;
            this.setType(ItemType.TITLE);
            this.bussinessId = bussinessId;
        }
    }

    public static class TitleHolder {

        public TextView dateView;
        public TextView startView;
        public TextView endView;
        public TextView bussinessIdView;

        /**
         * With a null view every field stays null, and a later bind with a non-null item would
         * then fail.
         */
        public TitleHolder(View view) {
            if (view != null) {
                dateView = (TextView) view.findViewById(R.id.order_date);
                startView = (TextView) view.findViewById(R.id.order_start);
                endView = (TextView) view.findViewById(R.id.order_end);
                bussinessIdView = (TextView) view.findViewById(R.id.bussiness_id);
            }
        }

        /**
         * A null item leaves the views showing whatever an earlier bind put there.
         */
        public void bind(TitleItem item) {
            if (item != null) {
                dateView.setText(item.date);
                startView.setText(item.start);
                endView.setText(item.end);
                bussinessIdView.setText(item.bussinessId);
            }
        }
    }

    public static class ItemHolder {

        public TextView itemNameView;
        public TextView locationView;
        public TextView timeView;
        public ImageView iconView;

        public ItemHolder(View view) {
            if (view != null) {
                itemNameView = (TextView) view.findViewById(R.id.item_name);
                locationView = (TextView) view.findViewById(R.id.reported_location);
                timeView = (TextView) view.findViewById(R.id.reported_time);
                iconView = (ImageView) view.findViewById(R.id.item_icon);
            }
        }

        /**
         * The three texts are set directly. The icon goes through ReportUtils.loadReportImage,
         * with the default driver icon resource as its fallback drawable.
         */
        public void bind(ReportItem item) {
            if (item != null) {
                itemNameView.setText(item.itemName);
                locationView.setText(item.location);
                timeView.setText(item.time);

                ReportUtils.loadReportImage(iconView, item.iconUri, R.drawable.report_item_default_icon_driver, true);
            }
        }
    }
}
