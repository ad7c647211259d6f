/*
 * Builds a confirm dialog whose inflated layout holds two panels: an icon panel with a title,
 * phone number and message, and an edit panel where a phone number is typed; inputMode picks which
 * one create() shows. The setters store text and DialogInterface listeners, resolving resource ids
 * through the context at once. create() looks up every view into the builder's public fields,
 * restyles for one stored business id, fills the text, attaches phoneWatcher, and wraps each
 * listener so it receives the dialog and a BUTTON_ constant. phoneWatcher and clearClickListener
 * read the views back through the getters, so they only work after create() has filled those
 * fields.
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

/**
 * @Description Driver专用确认弹窗
 */
public class DriverConfirmDialog extends Dialog {

    public DriverConfirmDialog(Context context) {
        super(context);
    }

    public DriverConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public DriverConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Keeps both the configured values and, after create(), the views of the last dialog it built.
     * A second create() repoints the view fields, and with them the watchers, to the newer dialog.
     */
    public static class ConfirmDialogBuilder {
        public Context context;
        public String iconTitle;
        public String message;
        public String positiveText, negativeText;
        public String noIconTitle;
        public String noIconMessage, phone;
        public String editHint;
        public String editContent;    //编辑框的内容
        public String bottomHint;
        public boolean showSecret = false;
        public boolean inputMode = false;
        public boolean phoneFormat = false;
        public int[] spacingCache;
        public int[] phoneGroups = {3, 4, 4};  //手机号格式 3-4-4分组
        public LinearLayout iconLayout;    //带标题头的布局
        public TextView iconTitleView, phoneView, messageView, bottomHintView;
        public RelativeLayout noIconLayout;  //带编辑框的布局
        public TextView noIconTitleView, noIconMessageView;
        public EditText editText;      //编辑框
        public ImageView deleteIcon;  //清除输入框文字
        public Button positiveButton, negativeButton;
        public OnClickListener positiveListener, negativeListener, messageListener;
        /**
         * Written by phoneWatcher.beforeTextChanged, so it holds the length before the latest
         * edit, not after it.
         */
        public int inputLength;      //编辑框内容的长度
        //手机号输入的最大长度
        public int maxPhoneLength = 13;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        /**
         * Resolves the resource immediately. The cast to String requires a plain string resource,
         * because styled text comes back as another CharSequence type.
         */
        public ConfirmDialogBuilder setIconTitle(int iconTitle) {
            this.iconTitle = (String) context.getText(iconTitle);
            return this;
        }

        public ConfirmDialogBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * The int and String overloads of each setter write the same fields, so whichever call
         * comes last wins.
         */
        public ConfirmDialogBuilder setPositiveButton(int positiveButtonText,
                                                      OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(int negativeButtonText,
                                                      OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String negativeButtonText,
                                                      OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setEditContent(int editContent) {
            this.editContent = (String) context.getText(editContent);
            return this;
        }

        public ConfirmDialogBuilder setEditContent(String editContent) {
            this.editContent = editContent;
            return this;
        }

        public ConfirmDialogBuilder setMessageListener(OnClickListener messageListener) {
            this.messageListener = messageListener;
            return this;
        }

        public ConfirmDialogBuilder setNoIconTitle(int noIconTitle) {
            this.noIconTitle = (String) context.getText(noIconTitle);
            return this;
        }

        public ConfirmDialogBuilder setNoIconMessage(int noIconMessage) {
            this.noIconMessage = (String) context.getText(noIconMessage);
            return this;
        }

        public ConfirmDialogBuilder setEditHint(int editHint) {
            this.editHint = (String) context.getText(editHint);
            return this;
        }

        public ConfirmDialogBuilder setBottomHint(int bottomHint) {
            this.bottomHint = (String) context.getText(bottomHint);
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String positiveButtonText,
                                                      OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setIconTitle(String iconTitle) {
            this.iconTitle = iconTitle;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setNoIconTitle(String noIconTitle) {
            this.noIconTitle = noIconTitle;
            return this;
        }

        public ConfirmDialogBuilder setNoIconMessage(String noIconMessage) {
            this.noIconMessage = noIconMessage;
            return this;
        }

        public ConfirmDialogBuilder setEditHint(String editHint) {
            this.editHint = editHint;
            return this;
        }

        public ConfirmDialogBuilder setBottomHint(String bottomHint) {
            this.bottomHint = bottomHint;
            return this;
        }

        public boolean isInputMode() {
            return inputMode;
        }

        /**
         * Must be set before create(). It decides which panel is shown, whether phoneWatcher runs
         * on the preset text, and whether the positive button starts disabled.
         */
        public void setInputMode(boolean inputMode) {
            this.inputMode = inputMode;
        }


        /**
         * 获取编辑框内的文字
         */
        public String getInputText() {
            // editText is only assigned in create(), so before that this returns an empty string
            // instead of throwing.
            if (editText != null) {
                return editText.getText().toString();
            }
            return "";
        }

        /**
         * 设置编辑框内文字长度
         */
        public void setInputLength(int length) {
            this.inputLength = length;
        }

        public void setShowSecret(boolean show) {
            showSecret = show;
        }

        public boolean isShowSecret() {
            return showSecret;
        }

        /**
         * Only takes effect in a later create(), which then adds a CHINA-region
         * PhoneNumberFormatWatcher to the edit field.
         */
        public ConfirmDialogBuilder enablePhoneFormat() {
            phoneFormat = true;
            return this;
        }

        public ConfirmDialogBuilder requestEditFocus() {
            // Does nothing before create(), because editText is still null. The focus and keyboard
            // request is posted to run 100 ms later, with the InputMethodManager fetched once
            // outside the delay.
            if (editText != null) {
                final InputMethodManager imm = (InputMethodManager) editText
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        imm.showSoftInput(editText, 0);
                    }
                }, 100);
            }
            return this;
        }


        /**
         * The suppression covers the deprecated Resources.getColor calls in the restyle branch.
         */
        @SuppressWarnings("deprecation")
        public DriverConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DriverConfirmDialog dialog = new DriverConfirmDialog(
                    context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_comfirm_dialog_driver, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The icon panel starts visible and the edit panel hidden; the inputMode block further
            // down swaps them.
            iconLayout = (LinearLayout) layout.findViewById(R.id.ns_dialog_content_icon);
            iconLayout.setVisibility(View.VISIBLE);
            noIconLayout = (RelativeLayout) layout.findViewById(R.id.ns_dialog_content_no_icon);
            noIconLayout.setVisibility(View.GONE);
            iconTitleView = (TextView) layout.findViewById(R.id.ns_dialog_icon_title);
            phoneView = (TextView) layout.findViewById(R.id.ns_dialog_phone_num);
            messageView = (TextView) layout.findViewById(R.id.ns_dialog_icon_message);
            noIconTitleView = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_title);
            noIconMessageView = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_message);
            editText = (EditText) layout.findViewById(R.id.ns_dialog_no_icon_edittext);
            deleteIcon = (ImageView) layout.findViewById(R.id.ns_dialog_no_icon_delete);
            positiveButton = (Button) layout.findViewById(R.id.ns_dialog_positiveBtn);
            negativeButton = (Button) layout.findViewById(R.id.ns_dialog_negativeBtn);
            bottomHintView = (TextView) layout.findViewById(R.id.ns_dialog_no_icon_bottom_hint);

            // The business id is read from stored preferences, so the same builder yields
            // different styling depending on what was saved before create().
            String businessId = NsPreferences.getString2("key_business_id", context);
            if("283".equals(businessId))
            {
                layout.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                layout.findViewById(R.id.ns_ll_buttons).setVisibility(View.GONE);
                layout.findViewById(R.id.ns_cp_ll_buttons).setVisibility(View.VISIBLE);
                // Repoints positiveButton and negativeButton at the alternate button row. Text,
                // listeners and phoneWatcher's enable state below therefore all go to the row made
                // visible here, while the default row stays hidden.
                positiveButton = (Button) layout.findViewById(R.id.ns_cp_dialog_positiveBtn);
                negativeButton = (Button) layout.findViewById(R.id.ns_cp_dialog_negativeBtn);
                messageView.setTextColor(context.getResources().getColor(R.color.ns_deep_orange_text_color));
                bottomHintView.setTextColor(context.getResources().getColor(R.color.ns_hint_text_color));
                layout.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.ns_deep_orange_text_color));
            }
            else
            {
                //光标颜色
                try {
                    // Writes TextView's private mCursorDrawableRes field by reflection to change
                    // the cursor drawable. Any failure, such as the field being absent or
                    // inaccessible, is swallowed and the default cursor stays.
                    Field f_cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f_cursorDrawableRes.setAccessible(true);
                    f_cursorDrawableRes.set(editText, R.drawable.ns_dialog_edit_cursor);
                } catch (Exception ignored) {
                }
            }



            // These values are written unconditionally, so a null leaves that view empty; only
            // bottomHint keeps the layout's default text when empty.
            iconTitleView.setText(iconTitle);
            if (!TextUtils.isEmpty(bottomHint)) {
                bottomHintView.setText(bottomHint);
            }
            phoneView.setText(phone);
            messageView.setText(message);
            noIconTitleView.setText(noIconTitle);
            noIconMessageView.setText(noIconMessage);
            editText.setHint(editHint);
            negativeButton.setText(negativeText);
            positiveButton.setText(positiveText);

            // In input mode the watcher is attached before the preset text is set. The setText
            // below therefore runs it once: beforeTextChanged sees the empty field and disables
            // the positive button, and only a 13-character text starting with "1" re-enables it in
            // afterTextChanged.
            if (isInputMode()) {
                editText.addTextChangedListener(phoneWatcher);
                positiveButton.setEnabled(false);
            }
            // For example, a preset "100 0000 0000" in input mode ends with the positive button
            // enabled. A preset "2" leaves it disabled and shows the no-icon message.
            editText.setText(editContent);
            // Attached in every mode, so later typing or clearing keeps the delete icon and
            // positive button in step with the text.
            editText.addTextChangedListener(phoneWatcher);
            if (phoneFormat) {
                // Added after phoneWatcher, so on each edit phoneWatcher's callbacks run before
                // the formatter's.
                PhoneNumberFormatWatcher watcher = new PhoneNumberFormatWatcher(
                        PhoneNumberFormatWatcher.Region.CHINA, editText);
                editText.addTextChangedListener(watcher);
            }

            //设置光标到最后
            Editable editable = editText.getText();
            // Puts the cursor after any preset text; an empty field needs no move.
            if (!TextUtils.isEmpty(editable)) {
                editText.setSelection(editable.length());
            }
            // The delete icon empties the field, which in turn runs phoneWatcher and disables the
            // positive button.
            deleteIcon.setOnClickListener(clearClickListener);


            // Input mode shows the edit panel and asks for focus and the keyboard at once, without
            // the delay that requestEditFocus uses.
            if (inputMode) {
                iconLayout.setVisibility(View.GONE);
                noIconLayout.setVisibility(View.VISIBLE);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }

            if (messageListener != null) {
                // Each DialogInterface listener is wrapped in a View listener that passes the
                // dialog and a BUTTON_ constant; a tap on the message reports BUTTON_NEUTRAL. No
                // wrapper dismisses the dialog, so a listener that wants it closed must call
                // dismiss on the dialog it receives.
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageListener.onClick(dialog,
                                DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }
            if (positiveListener != null) {
                positiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeListener != null) {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            return dialog;
        }



        /**
         * phone 文本变化监听器
         */
        public TextWatcher phoneWatcher = new TextWatcher() {

            // Works on the text before the edit. For example, when the field holds "1" and a
            // second character is typed, it sees length 1, shows the delete icon and enables the
            // positive button. onTextChanged then recomputes both from the new text, so this only
            // sets a provisional state.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // 取得编辑框内容长度
                setInputLength(s.length());
                if (getInputLength() == 0) {
                    getDeleteIcon().setVisibility(View.GONE);
                    getPositiveButton().setEnabled(false);
                } else {
                    getDeleteIcon().setVisibility(View.VISIBLE);
                    getPositiveButton().setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int currentLength = s.length();  //用户此时输入框长度
                ImageView makeView = getDeleteIcon();
                if (currentLength == 0) {
                    makeView.setVisibility(View.GONE);
                } else {
                    makeView.setVisibility(View.VISIBLE);
                }

                // Shows noIconMessageView only when the text does not start with "1". Every path
                // then disables the positive button except a length exactly equal to
                // maxPhoneLength. With 13, "100 0000 0000" enables it, while 12 or 14 characters
                // starting with "1" disable it.
                if (!TextUtils.isEmpty(s)) {
                    if (!s.toString().startsWith("1")) {   //先判断是不是 1 开头
                        //显示错误提示
                        getNoIconMessageView().setVisibility(View.VISIBLE);
                    } else if (s.toString().startsWith("1") && getMaxPhoneLength() > currentLength) {   //以1开头不一定是对的 同时达到最大长度才应该跳下一页
                        getNoIconMessageView().setVisibility(View.GONE);
                    } else if (s.toString().startsWith("1") && getMaxPhoneLength() == currentLength) {
                        getNoIconMessageView().setVisibility(View.GONE);
                        getPositiveButton().setEnabled(true);
                        return;
                    } else {
                        getNoIconMessageView().setVisibility(View.GONE);
                        getPositiveButton().setEnabled(false);
                        return;
                    }
                } else {
                    getNoIconMessageView().setVisibility(View.GONE);
                }
                // Reached for empty text, text not starting with "1", or text starting with "1"
                // that is shorter than maxPhoneLength.
                getPositiveButton().setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs last and re-enables the button for a 13-character text starting with "1".
                // It never disables, so other cases keep the state onTextChanged left.
                if (s.length() == 13 && s.toString().startsWith("1")) {
                    getPositiveButton().setEnabled(true);
                }
            }
        };


        /**
         * 清空输入框监听器
         */
        public View.OnClickListener clearClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through setText, so phoneWatcher runs, hiding the delete icon and
                // the message view and disabling the positive button.
                getEditText().setText("");
            }
        };


        /**
         * These getters feed phoneWatcher and clearClickListener; the view getters return null
         * until create() has run.
         */
        public int getMaxPhoneLength() {
            return maxPhoneLength;
        }

        public TextView getNoIconMessageView() {
            return noIconMessageView;
        }

        public int getInputLength() {
            return inputLength;
        }

        public ImageView getDeleteIcon() {
            return deleteIcon;
        }

        public EditText getEditText() {
            return editText;
        }

        public Button getPositiveButton() {
            return positiveButton;
        }
    }
}
