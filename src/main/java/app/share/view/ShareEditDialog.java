/*
 * Dialog that lets the user edit share text before it is sent. The constructors inflate the layout
 * and attach the listeners. bindShareInfo fills the editor from a ShareInfo and sets the
 * remaining-character counter against a 140-character limit. The text watcher strips tabs, keeps
 * the counter current and trims input typed past the limit. Confirm writes the edited text back
 * into that same ShareInfo and notifies the ShareEditListener, while cancel only dismisses and
 * notifies; bindShareInfo must run before the dialog is first shown.
 */
package app.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.R;

import com.bumptech.glide.Glide;
import com.didi.sdk.component.share.ShareView;

import app.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareEditDialog extends Dialog {

    private Button cancelButton;

    private Button shareButton;

    private ImageView logoView;

    private TextView countView;

    private EditText contentEdit;

    private View contentView;

    /**
     * The object passed to bindShareInfo; its content is overwritten both when binding and on
     * confirm, so the caller sees the edited text.
     */
    private ShareView.ShareInfo shareInfo;

    private ShareEditListener listener;

    public ShareEditDialog(Context context) {
        super(context);
        // The click listeners and the text watcher are field initializers, which run before this
        // constructor body, so they are already non-null when initViews attaches them.
        initViews();
    }

    public ShareEditDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    protected ShareEditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    /**
     * 获取分享数据
     *
     * @return 文本内容
     */
    public String getContent() {
        return contentEdit.getText().toString();
    }

    /**
     * 文案绑定
     *
     * @param shareInfo 分享数据
     */
    public void bindShareInfo(ShareView.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        // Empty content falls back to the default text plus the default URL; otherwise the URL is
        // appended with no separator, e.g. "abc" and "/x" give "abc/x".
        if (TextUtils.isEmpty(this.shareInfo.content)) {
            this.shareInfo.content = getContext().getResources().getString(R.string.share_weibo_default_content)
                    + getContext().getResources().getString(R.string.share_weibo_default_url);
        } else {
            this.shareInfo.content = this.shareInfo.content + this.shareInfo.url;
        }
        if (!TextUtils.isEmpty(this.shareInfo.imageUrl)) {
            Glide.with(getContext()).load(this.shareInfo.imageUrl)
                    .placeholder(R.drawable.hongbao_share)
                    .into(logoView);
        }
        // setText fires the text watcher, which strips tabs and writes the counter before the
        // branch below sets it again.
        contentEdit.setText(this.shareInfo.content);
        if (!TextUtils.isEmpty(this.shareInfo.content)) {
            // E.g. 100 characters put the cursor at the end and show "40"; 150 characters put the
            // cursor at 140 and blank the counter.
            if (this.shareInfo.content.length() <= 140) {
                contentEdit.setSelection(this.shareInfo.content.length());
                countView.setText(String.valueOf(140 - this.shareInfo.content.length()));
            } else {
                contentEdit.setSelection(140);
                countView.setText("");
            }
        }
        // Window features have to be requested before a content view is set, and onCreate sets it,
        // so this method must be called before the first show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 设置监听事件
     *
     * @param listener ShareEditListener
     */
    public void setListener(ShareEditListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        // Inflated with no parent; it is attached to the window only in onCreate.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.v_share_edit_dialog, null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        shareButton = (Button) contentView.findViewById(R.id.btn_share);
        logoView = (ImageView) contentView.findViewById(R.id.img_logo);
        contentEdit = (EditText) contentView.findViewById(R.id.dialog_edit_content);
        contentEdit.addTextChangedListener(textWatcher);
        countView = (TextView) contentView.findViewById(R.id.dialog_txt_count);
        cancelButton.setOnClickListener(cancelClickListener);
        shareButton.setOnClickListener(confirmClickListener);
    }

    /**
     * 取消事件监听
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the listener runs, whether or not a listener is set.
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        }
    };

    /**
     * 确认事件监听
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty text shows a toast and leaves the dialog open. This branch assumes
            // bindShareInfo has already set shareInfo.
            if (TextUtils.isEmpty(getContent())) {
                ToastUtils.show(getContext(), R.string.share_content_empty);
                return;
            }
            // The edited text goes back into the shared ShareInfo, so onConfirm handlers read the
            // final text from there.
            shareInfo.content = getContent();
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    };

    /**
     * 输入框输入监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;
        private int textLength;
        private int addedCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps the sequence passed in, so afterTextChanged can test its length against the
            // 140 limit.
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textLength = count + before;
            addedCount = count;
            String text = contentEdit.getText().toString();
            String replaceText = stripTabs(text);
            // setText re-enters this watcher; on that pass no tabs are left, so the text is
            // replaced only once.
            if (!text.equals(replaceText)) {
                contentEdit.setText(replaceText);
            }
            textLength = contentEdit.length();
            // Shows 140 minus the current length, so the counter goes negative past the limit,
            // e.g. 143 characters show -3.
            countView.setText(String.valueOf(140 - textLength));
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Detached so the deletion and setText below do not re-enter this watcher; it is
            // attached again at the end.
            contentEdit.removeTextChangedListener(textWatcher);
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            if (previousText.length() > 140 && selectionStart > 0) {
                // Removes at most the characters just added. E.g. length 145 with 10 added and the
                // cursor at 50: over = min(10, 5) = 5, so characters 45 to 50 are deleted and the
                // cursor moves to 45.
                int over = Math.min(addedCount, previousText.length() - 140);
                s.delete(selectionStart - over, selectionEnd);
                int selection = selectionStart - over;
                // setText resets the cursor, so the computed position is restored right after.
                contentEdit.setText(s);
                contentEdit.setSelection(selection);
            }
            contentEdit.addTextChangedListener(textWatcher);
        }
    };


    public interface ShareEditListener {
        void onConfirm();

        void cancel();
    }

    /**
     * 过滤制表符
     */
    public static String stripTabs(String str) {
        // Matches tab characters only; spaces and line breaks are kept.
        String patternString = "[\t]";
        Pattern p = Pattern.compile(patternString);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
}
