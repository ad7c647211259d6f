/*
 * Builds a one-button notice dialog showing a title, content text and phone number from values
 * stored on the builder. The setters only record text and a DialogInterface listener, resolving
 * resource ids through the context at once. create() inflates the layout, fills or hides each
 * view, and wraps the listener so it receives the dialog and BUTTON_POSITIVE. When the stored
 * business id is "283", create() also restyles the button, header image and footer.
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
 * @Description Driver专用技术通话弹窗
 */
public class DriverTechDialog extends Dialog {

    public DriverTechDialog(Context context) {
        super(context);
    }

    public DriverTechDialog(Context context, int theme) {
        super(context, theme);
    }

    public DriverTechDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Values are read only in create(), so setters must run before it. The int and String
     * overloads write the same fields, and the last call wins.
     */
    public static class DriverTechDialogBuilder {
        public Context context;
        public String positiveText;
        public OnClickListener positiveListener;
        public String content;
        public String title;
        public String phone;

        public DriverTechDialogBuilder(Context context) {
            this.context = context;
        }

        public DriverTechDialogBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * The cast to String requires a plain string resource, because styled text comes back as
         * another CharSequence type.
         */
        public DriverTechDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public DriverTechDialogBuilder setContent(int content) {
            this.content = (String) context.getText(content);
            return this;
        }

        public DriverTechDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }



        public DriverTechDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DriverTechDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DriverTechDialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }


        /**
         * The suppression covers the deprecated getDrawable, getColor and setBackgroundDrawable
         * calls in the restyle branch.
         */
        @SuppressWarnings("deprecation")
        public DriverTechDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DriverTechDialog dialog = new DriverTechDialog(context,
                    R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_tech_dialog_driver, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.ns_dialog_title))
                    .setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(positiveText);
                // A null listener leaves the button shown with its text but without a click
                // handler. The wrapper does not dismiss the dialog, so the listener must do that
                // itself if needed.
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
            // The title is set first and then hidden when null or empty, so an empty title takes
            // no space.
            if (TextUtils.isEmpty(title)) {
                layout.findViewById(R.id.ns_dialog_title).setVisibility(
                        View.GONE);
            }
            // The phone is set only when non-empty, keeping the layout's text otherwise. Content
            // is checked only for null, so "" still blanks it.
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

                // The cast requires the button's parent to be a RelativeLayout. Each side gets a
                // 19 dp margin converted to pixels, and setLayoutParams applies the change.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) positiveButton.getLayoutParams();
                p.leftMargin = NsUtils.dpToPx(context, 19.0F);
                p.rightMargin = NsUtils.dpToPx(context, 19.0F);
                positiveButton.setLayoutParams(p);

                // INVISIBLE hides the divider but keeps its space. The header image is swapped,
                // and bottom_view is shown with its number title text.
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
