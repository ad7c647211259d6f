/*
 * Shows a wrap-content popup menu of session actions next to an anchor view, rebuilt from the
 * given menu list on each show. show clears the content, adds one 100dp-wide row per item with a 1
 * px divider between rows, measures the content and opens it below or above the anchor depending
 * on which half of the screen the anchor sits in. A row tap hands its list index to the current
 * listener, if any, and dismisses.
 */
package e.g.b.a.d0.popup;

import androidx.annotation.ColorInt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.beatles.im.R;

import im.util.ViewUtils;

import java.util.List;

public class SessionDeletePopup {

    public Context context;
    public PopupWindow popupWindow;
    public OnSessionItemSelectedListener listener;
    public ViewGroup contentView;

    public SessionDeletePopup(Context context) {

        this.context = context;

        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.im_session_delete_popup, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private View createDivider() {
        View divider = new View(context);
        // 100dp by 1 px, matching the row width; the color string goes through Color.parseColor.
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(context, 100), 1));
        divider.setBackgroundColor(Color.parseColor("#19000000"));
        return divider;
    }

    /**
     * index is captured per row, so the listener receives the row's position in the list passed to
     * show.
     */
    private View createItemView(final SessionMenuItem menuItem, final int index) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dip2px(context, 100), ViewUtils.dip2px(context, 45)));
        tv.setText(menuItem.getText());
        tv.setTextColor(menuItem.getColor());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(index);
                }
                dismiss();
            }
        });
        return tv;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void show(View anchor, List<SessionMenuItem> menu, OnSessionItemSelectedListener listener) {

        // A null anchor or an empty menu returns before the listener is replaced and before the
        // content is cleared.
        if (anchor == null || menu.isEmpty()) {
            return;
        }

        this.listener = listener;

        // Clearing first lets the same popup be reused with a different menu.
        contentView.removeAllViews();

        for (int i = 0; i < menu.size(); i++) {
            contentView.addView(createItemView(menu.get(i), i));
            // Dividers go only between rows: three items give row, divider, row, divider, row.
            if (i != menu.size() - 1) {
                contentView.addView(createDivider());
            }
        }

        // UNSPECIFIED specs give the content's natural height, which the upward branch needs
        // before the popup has been laid out.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int location[] = new int[2];
        anchor.getLocationInWindow(location);

        // On a 2000 px screen an anchor at y=800 opens at its vertical center going down; one at
        // y=1200 opens so the popup's bottom lands on that center. x is half the screen width in
        // both cases, so the popup's left edge is at screen center.
        if (location[1] < ViewUtils.getScreenHeight(context)/ 2) {
            // 如果锚定View在屏幕的上半部分，就从锚定View下边弹出
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, ViewUtils.getScreenWidth(context)/2, location[1] + anchor.getHeight()/2);
        } else {
            // 如果锚定View在屏幕的下半部分，要从锚定View上边弹出
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, ViewUtils.getScreenWidth(context) / 2, location[1] - contentView.getMeasuredHeight() + anchor.getHeight()/2);
        }
    }

    public interface OnSessionItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Callers subclass this to supply each row's label and a packed color int, which goes straight
     * to setTextColor.
     */
    public static abstract class SessionMenuItem {
        public abstract String getText();

        @ColorInt
        public abstract int getColor();
    }
}
