/*
 * Shows a process-wide popup of message action buttons above or below a tapped message view, in
 * one of three button layouts. getInstance creates one shared instance on first use, bound to the
 * container passed that time, and updates canAddWord on every call; release drops it so the next
 * call builds a fresh one. show picks the mode from the type and flags, updateButtons sets
 * visibility, text and width for that mode, and onClick dismisses before forwarding the tap to the
 * listener given to setListener.
 */
package e.g.b.a.d0.popup;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.beatles.im.R;

import app.login.store.AppContext;
import app.chat.sdk.im.res.ResourceUtils;
import im.util.StringUtils;

public class MessagePopup implements View.OnClickListener {
    /**
     * Only the first getInstance call after release uses its viewContainer; later calls reuse the
     * anchorY stored then.
     */
    public static MessagePopup instance = null;
    public PopupWindow popupWindow;
    public int width;
    public int height;
    /**
     * Screen y of the container's top, taken once in the constructor; show compares message
     * positions against it to decide whether there is room above.
     */
    public int anchorY;
    public TextView leftButton, middleButton, rightButton;
    public RelativeLayout rightContent;
    /**
     * One of MODE_SINGLE, MODE_DOUBLE or MODE_TRIPLE, set by show before updateButtons; onClick
     * also reads it to route the right-hand tap.
     */
    public int mode;
    public MessagePopupListener listener;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    public static final int MODE_TRIPLE = 3;
    /**
     * Overwritten on every getInstance call; show needs it together with hasPicFile to offer three
     * buttons.
     */
    public boolean canAddWord;

    public static MessagePopup getInstance(ViewGroup viewContainer, boolean canAddWord) {
        if (instance == null) {
            synchronized (MessagePopup.class) {
                instance = new MessagePopup(viewContainer);
            }
        }
        instance.canAddWord = canAddWord;
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public MessagePopup(ViewGroup viewContainer) {
        //mask界面View
        View maskView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.bts_im_popup_list, null);
        leftButton = (TextView) maskView.findViewById(R.id.left_btn);
        rightContent = (RelativeLayout) maskView.findViewById(R.id.right_content);
        middleButton = (TextView) maskView.findViewById(R.id.middle_btn);
        rightButton = (TextView)maskView.findViewById(R.id.right_btn);
        leftButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        rightContent.setOnClickListener(this);
        // Starting width is the single-button width; updateButtons replaces it on each show.
        width = (int)AppContext.getContext().getResources().getDimension(R.dimen.message_item_popup_width_single_short);
        height = (int)AppContext.getContext().getResources().getDimension(R.dimen.popup_height);
        int[] location = new int[2];
        viewContainer.getLocationOnScreen(location);
        anchorY = location[1];
        popupWindow = new PopupWindow(maskView, width, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Any other mode value leaves views and width untouched. The three-button width is the base
     * dimension plus the measured width of the add-word text in rightButton, so longer text widens
     * the popup.
     */
    private void updateButtons() {
        switch (mode) {
            case MODE_SINGLE:
                middleButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                rightContent.setVisibility(View.GONE);
                width = (int)AppContext.getContext().getResources().getDimension(R.dimen.message_item_popup_width_single_short);
                middleButton.setBackgroundResource(ResourceUtils.getDrawableId(R.drawable.im_popup_center_selector));
                break;
            case MODE_DOUBLE:
                middleButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.VISIBLE);
                width = (int)AppContext.getContext().getResources().getDimension(R.dimen.message_item_popup_width_double_short);
                rightButton.setText(ResourceUtils.getString(R.string.im_pop_delete));
                break;
            case MODE_TRIPLE:
                middleButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.VISIBLE);
                width = (int)AppContext.getContext().getResources().getDimension(R.dimen.im_popup_threee_item_width);
                float textWidth = StringUtils.getTextWidth(rightButton,  ResourceUtils.getString(R.string.im_add_this_commom_word));
                width += textWidth;
                rightButton.setText(ResourceUtils.getString(R.string.im_add_this_commom_word));
                middleButton.setBackgroundResource(ResourceUtils.getDrawableId(R.drawable.im_middle_popup_seletor));
                break;
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("NewApi")
    public void show(View v, int type, boolean hasPicFile) {
        if (popupWindow == null){
            return;
        }
        // A show while already visible is ignored, so the mode and the right-hand routing stay as
        // they were.
        if (popupWindow.isShowing()) {
            return;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        boolean showAbove = true;
        // A message at or above the container's top has no room above, so the popup opens at the
        // message's own top; otherwise the top is lifted 10 px and later by the popup height.
        if (location[1] - anchorY <= 0) {
            //上方空间不足，只能向下弹出。
            showAbove = false;
        } else {
            location[1] = location[1] - 10;
        }
        // Type 65536 with both canAddWord and hasPicFile gives three buttons, with either false
        // two; any other type gives the single middle button.
        if (type == 65536) {
            //可添加常用语时弹出三个按钮。
            if (canAddWord && hasPicFile){
                mode = MODE_TRIPLE;
            }
            else {
                mode = MODE_DOUBLE;
            }
        } else {
            mode = MODE_SINGLE;
        }
        updateButtons();
        // Must follow updateButtons so the width for the new mode is applied before showing.
        popupWindow.setWidth(width);
        //重新计算x坐标居中
        int vWidth = v.getWidth();
        // Centers the popup on the view: a 600 px view at x=100 with a 240 px popup gives 100 +
        // (600 - 240) / 2 = 280.
        location[0] += (vWidth - width)/2;
        if (showAbove) {
            // Subtracting the popup height from the lifted top puts the popup's bottom edge 10 px
            // above the message.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - (int)AppContext.getContext().getResources().getDimension(R.dimen.popup_height));
        } else {
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
        }

    }

    public interface MessagePopupListener{
        void onLeftClick();

        void onMiddleClick();

        void onConfirm();

    }

    public void setListener(MessagePopupListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭弹窗并清空listener。
     */
    public void dismissAndReset() {
        // Dismisses through the shared instance and clears this object's listener, so later taps
        // only dismiss.
        if (instance != null) {
            instance.dismiss();
            listener = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.left_btn == id) {
            dismiss();
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (R.id.middle_btn == id) {
            dismiss();
            if (listener != null) {
                listener.onMiddleClick();
            }
        }
        else if ( R.id.right_content == id) {
            dismiss();
            if (listener != null) {
                if (mode == MODE_DOUBLE) {
                    listener.onMiddleClick();
                } else {
                    listener.onConfirm();
                }
            }
        }
    }
}
