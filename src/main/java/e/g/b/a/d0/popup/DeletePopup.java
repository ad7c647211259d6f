/*
 * Shows a small fixed-size popup above a given view that offers a single delete action. The
 * constructor inflates the content and sizes the window from dp constants; show stores the
 * listener and positions the window, and a tap on the content calls the listener, if set, and then
 * dismisses.
 */
package e.g.b.a.d0.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.didi.beatles.im.R;

import im.util.ViewUtils;

public class DeletePopup {

    public PopupWindow popupWindow;
    public OnDeleteListener listener;

    /**
     * Sizes and offset are in dp and converted to pixels with ViewUtils.dip2px; Y_OFFSET lifts the
     * popup above the anchor's top.
     */
    public static final int POPUP_HEIGHT = 45;
    public static final int POPUP_WIDTH = 60;
    public static final int Y_OFFSET = 40;

    public Context context;

    public DeletePopup(Context c) {
        this.context = c;

        //mask界面View
        View maskView = LayoutInflater.from(c).inflate(R.layout.im_delete_popup, null);
        popupWindow = new PopupWindow(maskView, ViewUtils.dip2px(c, POPUP_WIDTH), ViewUtils.dip2px(c, POPUP_HEIGHT));

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
            }
        });

        // An outside-touchable window with a background drawable set is dismissed by a tap outside
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Replaces any earlier listener; a null parent returns before it is stored.
     */
    public void show(View parent, OnDeleteListener listener) {

        if (parent == null) {
            return;
        }

        this.listener = listener;

        int location[] = new int[2];
        parent.getLocationInWindow(location);

        // With Gravity.TOP the x offset counts from the window's horizontal center, so anchor
        // center minus half the screen width puts the popup over the anchor: x=100, width 200 on a
        // 1080 px screen gives 100 + 100 - 540 = -340.
        popupWindow.showAtLocation(parent, Gravity.TOP, location[0] + parent.getMeasuredWidth()/2 - ViewUtils.getScreenWidth(context)/2, location[1] - ViewUtils.dip2px(context, Y_OFFSET));
    }


    public interface OnDeleteListener {
        void onDelete();
    }

}
