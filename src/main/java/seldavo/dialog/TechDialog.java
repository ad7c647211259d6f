/*
 * Builds a one-button notice dialog the same way as DriverTechDialog, but from the
 * v_ns_tech_dialog layout. The builder stores title, content, phone and button text plus a
 * DialogInterface listener. create() inflates the layout, writes or hides each view, and wraps the
 * listener so it gets the dialog and BUTTON_POSITIVE. When the business id in preferences is
 * "283", create() restyles the button, header image and footer before returning the dialog.
 */
package seldavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

import app.call.role.NsPreferences;
import app.call.role.NsUtils;

/**
 *  技术通话弹窗
 */
public class TechDialog extends Dialog {

    public TechDialog(Context context) {
        super(context);
    }

    public TechDialog(Context context, int theme) {
        super(context, theme);
    }

    public TechDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Nothing reaches the dialog until create() runs. Each int setter resolves its resource into
     * the same field its String twin writes, so the latest call wins.
     */
    public static class TechDialogBuilder {
        public Context context;
        public String positiveText;
        public OnClickListener positiveListener;
        public String content;
        public String title;
        public String phone;

        public TechDialogBuilder(Context context) {
            this.context = context;
        }

        public TechDialogBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * The cast to String holds only for plain string resources; styled text returns another
         * CharSequence type.
         */
        public TechDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public TechDialogBuilder setContent(int content) {
            this.content = (String) context.getText(content);
            return this;
        }

        public TechDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }



        public TechDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TechDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public TechDialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }


        /**
         * The suppression is for the deprecated getDrawable, getColor and setBackgroundDrawable
         * calls in the restyle branch.
         */
        @SuppressWarnings("deprecation")
        public TechDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TechDialog dialog = new TechDialog(context,
                    R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.ns_dialog_title))
                    .setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(positiveText);
                // Without a listener the button still shows its text but ignores taps. The wrapper
                // never dismisses the dialog, leaving that to the listener.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (content != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content))
                        .setText(content);
            }
            // A null or empty title is hidden after being set, so it takes no space in the layout.
            if (TextUtils.isEmpty(title)) {
                layout.findViewById(R.id.ns_dialog_title).setVisibility(
                        View.GONE);
            }
            // The phone text is replaced only when non-empty. Content is checked only for null, so
            // an empty string still clears it.
            if(!TextUtils.isEmpty(phone))
            {
                ((TextView) layout.findViewById(R.id.ns_dialog_phone))
                        .setText(phone);
            }

            String businessId = NsPreferences.getString2("key_business_id", context);
            if("283".equals(businessId))
            {
                TextView positiveButton = ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn));

                positiveButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ns_dialog_positive_btn_selector_cp));
                positiveButton.setTextColor(context.getResources().getColor(R.color.ns_cp_normal_text_color));

                // The cast assumes the button sits in a RelativeLayout. Both side margins become
                // 19 dp in pixels, and setLayoutParams makes them take effect.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) positiveButton.getLayoutParams();
                p.leftMargin = NsUtils.dpToPx(context, 19.0F);
                p.rightMargin = NsUtils.dpToPx(context, 19.0F);
                positiveButton.setLayoutParams(p);

                // The divider turns INVISIBLE and so keeps its space. The header image changes,
                // and bottom_view appears with the number title text.
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                ((ImageView)layout.findViewById(R.id.ns_dialog_img_tip)).setImageResource(R.drawable.ns_tech_dialog_head_cp);
                layout.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.ns_tv_virtual_number))
                        .setText(R.string.number_security_number_title);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
