/*
 * Builds a dialog for showing or entering a phone number, in one of two modes. In icon mode it
 * shows a title, the current number and a message. In no-icon mode it shows an input field whose
 * TextWatcher enables the positive button and toggles the clear icon and an error message as the
 * user types. The builder stores texts and DialogInterface listeners; create() inflates the
 * layout, keeps the views it finds in builder fields and wires them. The watcher, clear listener,
 * getInputText and requestInputFocus all act on those fields afterwards, and a stored business id
 * can switch the dialog to a second button row.
 */
package seldavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

import app.call.role.NsPreferences;
import app.call.role.PhoneNumberFormatWatcher;

import java.lang.reflect.Field;

public class ChangeNumberDialog extends Dialog {

    public ChangeNumberDialog(Context context) {
        super(context);
    }

    public ChangeNumberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ChangeNumberDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * After create(), the builder holds the view references. A second create() reassigns them to
     * the newer layout, so the shared watcher and helpers then act only on the newest dialog's
     * views.
     */
    public static class ChangeNumberDialogBuilder {
        public Context context;
        public EditText inputView;
        public boolean formatEnabled;

        public boolean noIconMode = false;
        public boolean phoneFormatting = false;
        public String iconTitle;
        public String phoneNumber;
        public String iconMessage;
        public String noIconTitle;
        public String noIconMessage;
        public String inputHint;
        public String inputText;
        public String bottomHint;
        public String positiveText;
        public OnClickListener positiveListener;
        public String negativeText;
        public OnClickListener negativeListener;
        public OnClickListener neutralListener;
        /**
         * The 3-4-4 grouping gives 11 digits. With one separator between groups, a full number is
         * 13 characters. The watcher compares the raw text length, separators included, against
         * maxLength, or against maxLength without the separators when phone formatting is off.
         */
        public int[] defaultGroupLengths = new int[]{3, 4, 4};
        public int[] groupLengths;
        public int maxLength = 13;
        public int currentLength;

        public LinearLayout iconLayout;
        public RelativeLayout noIconLayout;
        public TextView iconTitleView;
        public TextView phoneNumberView;
        public TextView iconMessageView;
        public TextView noIconTitleView;
        public TextView noIconMessageView;
        public TextView bottomHintView;
        public ImageView clearButton;
        public Button positiveButton;
        public Button negativeButton;

        /**
         * Positive is enabled only when the text is non-empty, starts with "1" and is exactly
         * maxLength long (less the separators when phone formatting is off).
         */
        public TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs before the edit, so s still holds the old text. The clear icon and
                // positive state set here reflect the previous length, and onTextChanged then
                // overrides positive for the new text.
                currentLength = s.length();
                if (currentLength == 0) {
                    clearButton.setVisibility(View.GONE);
                    positiveButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    positiveButton.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Example: with formatting off and groups {3,4,4}, fullLength is 13 - 2 = 11, so
                // "13812345678" qualifies. With formatting on, fullLength is 13, the length of a
                // formatted number with two separators.
                int fullLength = phoneFormatting ? maxLength
                        : maxLength - (defaultGroupLengths.length - 1);
                if (length == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Empty text hides the message and disables positive. Text not starting with "1"
                // shows the message and disables positive. Text starting with "1" hides the
                // message and enables positive only at exactly fullLength, returning early so the
                // final disable is skipped.
                if (!TextUtils.isEmpty(s)) {
                    if (!s.toString().startsWith("1")) {
                        noIconMessageView.setVisibility(View.VISIBLE);
                    } else {
                        if (s.toString().startsWith("1")
                                && fullLength != length) {
                            noIconMessageView.setVisibility(View.GONE);
                        } else if (s.toString().startsWith("1")
                                && fullLength == length) {
                            noIconMessageView.setVisibility(View.GONE);
                            positiveButton.setEnabled(true);
                            return;
                        } else {
                            return;
                        }
                    }
                } else {
                    noIconMessageView.setVisibility(View.GONE);
                }
                positiveButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This uses the literal 13 rather than fullLength, so for the 11-character
                // unformatted case the enabling comes from onTextChanged alone.
                if (s.length() == 13 && s.toString().startsWith("1")) {
                    positiveButton.setEnabled(true);
                }
            }
        };

        public View.OnClickListener clearListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the input watcher, which create() always attaches. With
                // the new empty text it hides the clear icon and the message and disables
                // positive.
                inputView.setText("");
            }
        };

        public ChangeNumberDialogBuilder(Context context) {
            this.context = context;
        }

        public boolean isNoIconMode() {
            return noIconMode;
        }

        public boolean isFormatEnabled() {
            return formatEnabled;
        }

        public ChangeNumberDialogBuilder enablePhoneFormatting() {
            this.phoneFormatting = true;
            return this;
        }

        /**
         * The int overloads cast getText()'s CharSequence to String, so the resource must be plain
         * text. A styled resource comes back as a Spanned, and the cast throws.
         */
        public ChangeNumberDialogBuilder setIconTitle(int iconTitle) {
            this.iconTitle = (String) context.getText(iconTitle);
            return this;
        }

        public ChangeNumberDialogBuilder setIconTitle(String iconTitle) {
            this.iconTitle = iconTitle;
            return this;
        }

        public ChangeNumberDialogBuilder setIconMessage(int iconMessage) {
            this.iconMessage = (String) context.getText(iconMessage);
            return this;
        }

        public ChangeNumberDialogBuilder setIconMessage(String iconMessage) {
            this.iconMessage = iconMessage;
            return this;
        }

        public ChangeNumberDialogBuilder setNoIconTitle(int noIconTitle) {
            this.noIconTitle = (String) context.getText(noIconTitle);
            return this;
        }

        public ChangeNumberDialogBuilder setNoIconTitle(String noIconTitle) {
            this.noIconTitle = noIconTitle;
            return this;
        }

        public ChangeNumberDialogBuilder setNoIconMessage(int noIconMessage) {
            this.noIconMessage = (String) context.getText(noIconMessage);
            return this;
        }

        public ChangeNumberDialogBuilder setNoIconMessage(String noIconMessage) {
            this.noIconMessage = noIconMessage;
            return this;
        }

        public ChangeNumberDialogBuilder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public ChangeNumberDialogBuilder setInputHint(int inputHint) {
            this.inputHint = (String) context.getText(inputHint);
            return this;
        }

        public ChangeNumberDialogBuilder setInputHint(String inputHint) {
            this.inputHint = inputHint;
            return this;
        }

        public ChangeNumberDialogBuilder setBottomHint(int bottomHint) {
            this.bottomHint = (String) context.getText(bottomHint);
            return this;
        }

        public ChangeNumberDialogBuilder setBottomHint(String bottomHint) {
            this.bottomHint = bottomHint;
            return this;
        }

        public ChangeNumberDialogBuilder setInputText(int inputText) {
            this.inputText = (String) context.getText(inputText);
            return this;
        }

        public ChangeNumberDialogBuilder setInputText(String inputText) {
            this.inputText = inputText;
            return this;
        }

        public ChangeNumberDialogBuilder setPositiveButton(int positiveText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public ChangeNumberDialogBuilder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public ChangeNumberDialogBuilder setNegativeButton(int negativeText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public ChangeNumberDialogBuilder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public ChangeNumberDialogBuilder setNeutralButton(OnClickListener listener) {
            this.neutralListener = listener;
            return this;
        }

        /**
         * Returns "" until create() has assigned inputView. After that it returns the live field
         * text as shown, including anything the formatting watcher inserted.
         */
        public String getInputText() {
            if (inputView != null) {
                return inputView.getText().toString();
            }
            return "";
        }

        public void setFormatEnabled(boolean formatEnabled) {
            this.formatEnabled = formatEnabled;
        }

        public void setNoIconMode(boolean noIconMode) {
            this.noIconMode = noIconMode;
        }

        /**
         * This does nothing before create(). The focus request and keyboard call are posted about
         * 100 ms later rather than run at once, because showing the soft keyboard for a view whose
         * window has not yet gained focus may have no effect.
         */
        public ChangeNumberDialogBuilder requestInputFocus() {
            if (inputView != null) {
                final InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputView.postDelayed(new Runnable() {
                    public void run() {
                        inputView.requestFocus();
                        inputMethodManager.showSoftInput(inputView, 0);
                    }
                }, 100L);
            }
            return this;
        }

        public ChangeNumberDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views start in icon mode, with the icon layout visible and the no-icon layout gone.
            // The noIconMode block further down swaps them.
            final ChangeNumberDialog changeNumberDialog = new ChangeNumberDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_dialog_for_change_number, null);
            changeNumberDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iconLayout = (LinearLayout) layout.findViewById(R.id.ns_dialog_content_icon);
            iconLayout.setVisibility(View.VISIBLE);
            noIconLayout = (RelativeLayout) layout.findViewById(R.id.ns_dialog_content_no_icon);
            noIconLayout.setVisibility(View.GONE);
            iconTitleView = (TextView) layout.findViewById(R.id.ns_dialog_icon_title);
            phoneNumberView = (TextView) layout.findViewById(R.id.ns_dialog_phone_num);
            iconMessageView = (TextView) layout.findViewById(R.id.ns_dialog_icon_message);
            noIconTitleView = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_title);
            noIconMessageView = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_message);
            inputView = (EditText) layout.findViewById(R.id.ns_dialog_no_icon_edittext);
            clearButton = (ImageView) layout.findViewById(R.id.ns_dialog_no_icon_delete);
            positiveButton = (Button) layout.findViewById(R.id.ns_dialog_positiveBtn);
            negativeButton = (Button) layout.findViewById(R.id.ns_dialog_negativeBtn);
            bottomHintView = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);

            // When the stored business id equals this constant, the alternate button row is shown
            // and positiveButton and negativeButton are rebound to it. The texts and listeners set
            // below therefore land on that row rather than the default one.
            String businessId = NsPreferences.getString2("key_business_id", context);
            String ACCEPT_BUSINESS_SHENGJIAO = "283";
            if (ACCEPT_BUSINESS_SHENGJIAO.equals(businessId)) {
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.ns_ll_buttons).setVisibility(View.GONE);
                layout.findViewById(R.id.ns_cp_ll_buttons).setVisibility(View.VISIBLE);
                positiveButton = (Button) layout.findViewById(R.id.ns_cp_dialog_positiveBtn);
                negativeButton = (Button) layout.findViewById(R.id.ns_cp_dialog_negativeBtn);
                iconMessageView.setTextColor(context.getResources().getColor(R.color.ns_deep_orange_text_color));
                bottomHintView.setTextColor(context.getResources().getColor(R.color.ns_hint_text_color));
                layout.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.ns_deep_orange_text_color));
            } else {
                // Set the input cursor drawable through the hidden TextView field
                try {
                    // If the field is absent or inaccessible on the running platform, the
                    // exception is swallowed and the default cursor stays.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(inputView, R.drawable.ns_dialog_edit_cursor);
                } catch (Exception ignored) {
                }
            }

            // Null texts leave these views empty, because TextView shows null as empty. The
            // exception is bottomHint, which keeps the layout's text when null or empty.
            iconTitleView.setText(iconTitle);
            if (!TextUtils.isEmpty(bottomHint)) {
                bottomHintView.setText(bottomHint);
            }
            phoneNumberView.setText(phoneNumber);
            iconMessageView.setText(iconMessage);
            noIconTitleView.setText(noIconTitle);
            noIconMessageView.setText(noIconMessage);
            inputView.setHint(inputHint);
            negativeButton.setText(negativeText);
            positiveButton.setText(positiveText);
            // In no-icon mode, positive starts disabled. Attaching the watcher before
            // setText(inputText) lets a preset number run through it and set the starting button
            // state.
            if (this.isNoIconMode()) {
                inputView.addTextChangedListener(inputWatcher);
                positiveButton.setEnabled(false);
            }
            // In icon mode the watcher is attached only after the preset text is set, so that text
            // does not trigger it.
            inputView.setText(inputText);
            inputView.addTextChangedListener(inputWatcher);
            // The formatting watcher is attached after the preset text, so this setText does not
            // pass the initial text to it.
            if (phoneFormatting) {
                PhoneNumberFormatWatcher phoneNumberFormatWatcher = new PhoneNumberFormatWatcher(PhoneNumberFormatWatcher.Region.CHINA, inputView);
                inputView.addTextChangedListener(phoneNumberFormatWatcher);
            }
            // Places the cursor after any preset text, so typing appends to it rather than
            // inserting at the start.
            Editable editable = inputView.getText();
            if (!TextUtils.isEmpty(editable)) {
                inputView.setSelection(editable.length());
            }
            clearButton.setOnClickListener(clearListener);
            // Focus and the keyboard are requested here synchronously, while the dialog is not yet
            // shown. requestInputFocus() offers a delayed alternative for use once the dialog is
            // up.
            if (noIconMode) {
                iconLayout.setVisibility(View.GONE);
                noIconLayout.setVisibility(View.VISIBLE);
                inputView.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) inputView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(inputView, 0);
            }

            // The neutral action is bound to taps on the icon message and reported to the listener
            // as BUTTON_NEUTRAL.
            if (neutralListener != null) {
                iconMessageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        neutralListener.onClick(changeNumberDialog,
                                DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }
            // The button handlers forward to the DialogInterface listeners with the built dialog
            // and the button constant. None of them dismiss, so the listeners must close the
            // dialog themselves. Without a listener, a button gets no handler.
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveListener.onClick(changeNumberDialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeListener != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeListener.onClick(changeNumberDialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // The same inflated layout, already added above, is also passed here as the content
            // view, so texts and listeners set on it remain in effect.
            changeNumberDialog.setContentView(layout);
            return changeNumberDialog;
        }
    }
}
