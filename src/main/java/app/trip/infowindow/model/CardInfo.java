/*
 * Serializable model of the card shown in the car marker's info window. Left and centre sections
 * each hold a title and a subtitle. The right side is a click action carrying an event id and a
 * callback id. TextItem turns its raw strings into display values: styled text with an optional
 * highlight, and a parsed colour that falls back to white. The inner classes are non-static, so
 * each instance belongs to an enclosing CardInfo.
 */
package app.trip.infowindow.model;

import android.graphics.Color;
import android.text.TextUtils;

import app.util.TextSpanUtils;

import java.io.Serializable;

public class CardInfo implements Serializable {

    public CenterSection getCenterInfo() {
        return centerInfo;
    }

    public LeftSection getLeftInfo() {
        return leftInfo;
    }

    public ClickAction getRightInfo() {
        return rightInfo;
    }

    public ClickAction rightInfo;
    public LeftSection leftInfo;
    public CenterSection centerInfo;

    public class LeftSection implements Serializable {
        public TextItem getTitle() {
            return title;
        }

        public TextItem getSubTitle() {
            return subTitle;
        }

        public TextItem title;
        public TextItem subTitle;
    }

    public class CenterSection implements Serializable {
        public TextItem getTitle() {
            return title;
        }

        public TextItem getSubTitle() {
            return subTitle;
        }

        public TextItem title;
        public TextItem subTitle;
    }

    /**
     * When eventId is non-null, TaldaToManager.showCarWindow pushes it, together with callBackId,
     * each time the info window is shown.
     */
    public class ClickAction implements Serializable {
        public TextItem getTitle() {
            return title;
        }

        public String getEventId() {
            return eventId;
        }

        public int getCallBackId() {
            return callBackId;
        }

        public TextItem title;
        public String eventId;
        public int callBackId;
    }


    public class TextItem implements Serializable {

        public String text;
        public String color;
        public String highColor;
        public float size;

        /**
         * A highlight is applied only when highColor is non-empty. If highlighting throws, the
         * trace is printed and plain formatting is used, so a bad highColor gives unhighlighted
         * text instead of a crash.
         */
        public CharSequence getStyledText() {
            try {
                if (!TextUtils.isEmpty(highColor)) {
                    return TextSpanUtils.highlight(text, highColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return TextSpanUtils.format(text);
        }

        public float getSize() {
            return size;
        }

        public int getColorValue() {
            // Null or empty gives white. Otherwise Color.parseColor reads "#RRGGBB" or "#AARRGGBB"
            // or a known colour name, so "#FF0000" is opaque red. Any other string throws
            // IllegalArgumentException out of this method.
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
            return Color.WHITE;
        }
    }

}
