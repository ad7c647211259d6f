/*
 * Builds and shows a two-option call dialog. CallDialogBuilder collects texts, a title colour and
 * click listeners; create() inflates the layout, wires its views and returns a CallDialog. The
 * dialog itself adds only outside-touch handling, which records a tracking event and then
 * dismisses. Builder fields are read only inside create(), so every setter must run before it, and
 * later changes do not reach a dialog already built.
 */
package seldavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

import app.tracking.OmegaTracker;

import java.util.HashMap;
import java.util.Map;

public class CallDialog extends Dialog {
    public CallDialog(Context context) {
        super(context);
    }

    public CallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Outside touches are handled here before the base Dialog sees them: after dismissing, the
     * method returns false instead of passing the event on. Every other action falls through to
     * the base behaviour.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the dialog is tracked as a cancel and closes it
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // The tracker receives the event name, an empty string and a one-entry map. Tracking
            // runs before dismiss(), so the event is recorded even though the dialog closes at
            // once.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("type", "1");
            OmegaTracker.trackEventMapWithBiz("numpt_cancel_ck","", params, false);
            dismiss();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The fields are public, so callers can set them directly as well as through the setters. Only
     * setCancelListener returns the builder, so the other setters cannot be chained.
     */
    public static class CallDialogBuilder {
        public Context context;
        public String firstTitle;
        public String firstHint;
        public String secondTitle;
        public String secondHint;
        /**
         * -1 means "keep the layout's colour". As an ARGB int, -1 is 0xFFFFFFFF, which is opaque
         * white, so white cannot be requested through this field.
         */
        public int titleColor = -1;

        public View.OnClickListener firstBtnListener;
        public View.OnClickListener secondBtnListener;
        public View.OnClickListener cancelListener;


        public CallDialogBuilder(Context context) {
            this.context = context;
        }

        public void setFirstTitle(String firstTitle) {
            this.firstTitle = firstTitle;
        }

        public void setFirstHint(String firstHint) {
            this.firstHint = firstHint;
        }

        public void setFirstBtnListener(View.OnClickListener firstBtnListener) {
            this.firstBtnListener = firstBtnListener;
        }

        public void setSecondTitle(String secondTitle) {
            this.secondTitle = secondTitle;
        }

        public void setSecondHint(String secondHint) {
            this.secondHint = secondHint;
        }

        public void setSecondBtnListener(View.OnClickListener secondBtnListener) {
            this.secondBtnListener = secondBtnListener;
        }

        public CallDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        /**
         * Each call inflates a fresh layout and builds a new dialog from the current field values.
         * The builder keeps no reference to the dialog it returns.
         */
        public CallDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CallDialog callDialog = new CallDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_call_dialog, null);
            callDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView firstTitleTV = (TextView) layout
                    .findViewById(R.id.tv_first_title);

            TextView firstHintTV = (TextView) layout
                    .findViewById(R.id.tv_first_hint);

            TextView secondTitleTV = (TextView) layout
                    .findViewById(R.id.tv_second_title);

            TextView secondHintTV = (TextView) layout
                    .findViewById(R.id.tv_second_hint);

            LinearLayout firstBtn = (LinearLayout) layout.findViewById(R.id.ll_first_btn);
            LinearLayout secondBtn = (LinearLayout) layout.findViewById(R.id.ll_second_btn);

            Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
            // Without a caller listener, the cancel button only dismisses. A caller listener
            // replaces that behaviour entirely, so it must dismiss the dialog itself if the dialog
            // should close.
            cancelBtn.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callDialog != null) {
                        callDialog.dismiss();
                    }
                }
            });

            // A null listener leaves the row with no click handler, so tapping it does nothing.
            if (firstBtnListener != null) {
                firstBtn.setOnClickListener(firstBtnListener);
            }

            if (secondBtnListener != null) {
                secondBtn.setOnClickListener(secondBtnListener);
            }


            // Null or empty strings leave whatever text the layout defines, rather than blanking
            // the view.
            if (!TextUtils.isEmpty(firstTitle)) {
                firstTitleTV.setText(firstTitle);
            }

            if (!TextUtils.isEmpty(firstHint)) {
                firstHintTV.setText(firstHint);
            }

            if (!TextUtils.isEmpty(secondTitle)) {
                secondTitleTV.setText(secondTitle);
            }

            if (!TextUtils.isEmpty(secondHint)) {
                secondHintTV.setText(secondHint);
            }

            // Only the first title is recoloured; the second title keeps its layout colour.
            if (titleColor != -1) {
                firstTitleTV.setTextColor(titleColor);
            }

            // The framework does not cancel the dialog on outside touches, so closing on them is
            // left to onTouchEvent.
            callDialog.setCanceledOnTouchOutside(false);
            return callDialog;
        }
    }
}
