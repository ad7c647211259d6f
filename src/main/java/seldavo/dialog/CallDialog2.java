/*
 * Builds a call prompt dialog from values gathered on a builder. The setters only store the phone
 * number, message text and click listeners. create() inflates the layout, fills its text views and
 * wires the listeners in one pass. Each dialog gets the builder's values as they stand when
 * create() runs, so setters called afterwards do not change a dialog already built.
 */
package seldavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class CallDialog2 extends Dialog {

    public CallDialog2(Context context) {
        super(context);
    }

    public CallDialog2(Context context, int theme) {
        super(context, theme);
    }

    public CallDialog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Holds the values for one dialog in public fields. Every setter except setMessage returns the
     * builder, so those calls can be chained.
     */
    public static class CallDialogBuilder {
        public Context context;
        public String phone;
        public View.OnClickListener messageListener;
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;
        public String message;

        public CallDialogBuilder(Context context) {
            this.context = context;
        }

        public CallDialogBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public CallDialogBuilder setMessageListener(View.OnClickListener messageListener) {
            this.messageListener = messageListener;
            return this;
        }
        public CallDialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }
        public CallDialogBuilder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * 手动设置提示信息
         */
        public void setMessage(String message){
            // Read only when create() runs; a null or empty message leaves the layout's own text
            // in place.
            this.message = message;
        }

        public GuideDialog create() {
            final GuideDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new GuideDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_call_dialog_uber, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView phoneView = (TextView) layout.findViewById(R.id.ns_dialog_phone_num);
            TextView messageView = (TextView) layout.findViewById(R.id.ns_dialog_icon_message);
            Button negativeButton = (Button) layout.findViewById(R.id.ns_dialog_negativeBtn);
            Button positiveButton = (Button) layout.findViewById(R.id.ns_dialog_positiveBtn);
            // Phone and message are written only when non-empty, so a null or "" value keeps
            // whatever text the layout already defines.
            if (!TextUtils.isEmpty(phone)) {
                phoneView.setText(phone);
            }

            if (!TextUtils.isEmpty(message)){

                messageView.setText(message);
            }

            // The listeners are plain View listeners attached unchanged. They receive the clicked
            // view, not the dialog, and nothing here dismisses the dialog, so a caller that wants
            // it closed must keep the returned reference. A null listener leaves that view without
            // a click handler.
            if (positiveListener != null) {
                positiveButton.setOnClickListener(positiveListener);
            }

            if (negativeListener != null) {
                negativeButton.setOnClickListener(negativeListener);
            }

            if (messageListener != null) {
                messageView.setOnClickListener(messageListener);
            }


            // Taps outside the window do not cancel the dialog; the back key still follows
            // Dialog's own cancelable setting.
            dialog.setCanceledOnTouchOutside(false);

            return dialog;
        }


    }

}
