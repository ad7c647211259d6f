/*
 * Adds a title bar with a title, subtitle and close button, plus a bottom confirm button, to the
 * DayTimePicker it extends. Texts given before the views exist are stored and written once
 * initViews has found the views; afterwards each setter updates its view directly. Confirm reports
 * the pick and dismisses, while close dismisses and then calls the close listener.
 */
package app.picker.wheel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

import app.util.StringUtils;

public class TitleBarDialog extends DayTimePicker {
    public TextView titleView;
    public TextView subtitleView;
    public TextView confirmButton;
    public String titleText;
    public String subtitleText;
    public String confirmText;
    public OnCloseListener closeListener;

    /**
     * Lets the anonymous close handler read the listener at click time rather than when it was
     * created.
     */
    public static OnCloseListener getCloseListener(TitleBarDialog dialog) {
        return dialog.closeListener;
    }

    @Override
    public void initViews() {
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setTopView(topView);
        View buttonContainer = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_bottom, null);
        setBottomView(buttonContainer);
        titleView = topView.findViewById(R.id.tv_dialog_title);
        subtitleView = topView.findViewById(R.id.tv_dialog_subtitle);
        confirmButton = buttonContainer.findViewById(R.id.tv_dialog_confirm);
        topView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses and notifies; no pick is reported.
                dismiss();
                if(getCloseListener(TitleBarDialog.this) != null) {
                    getCloseListener(TitleBarDialog.this).onClose();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick is reported before dismissing.
                notifyPicked();
                dismiss();
            }
        });
        super.initViews();
        // Texts stored before the dialog was shown are written here, once the views have been
        // found.
        updateTitle();
        updateSubtitle();
        updateConfirmText();
    }

    private void updateConfirmText() {
        // An empty confirm text keeps the button's text from the layout.
        if(confirmButton != null && !StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    /**
     * A missing subtitle hides its view; a later non-empty one only sets the text and does not
     * change visibility.
     */
    private void updateSubtitle() {
        if(subtitleView != null) {
            if(!StringUtils.isEmpty(subtitleText)) {
                subtitleView.setText(subtitleText);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    private void updateTitle() {
        if(titleView != null && !StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        updateConfirmText();
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setSubtitle(String subtitle) {
        this.subtitleText = subtitle;
        updateSubtitle();
    }

    public void setTitle(String title) {
        this.titleText = title;
        updateTitle();
    }
}
