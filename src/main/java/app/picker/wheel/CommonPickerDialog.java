/*
 * A cascade picker inside a dialog whose title row and confirm button come in two forms in one
 * layout. The form shown depends on the popup scope reported by AppConfig. initViews first lets
 * the parent build the wheels, then binds the dialog chrome and moves the wheel container into the
 * layout's picker slot. A title or message set before binding is kept in a field and applied at
 * that point.
 */
package app.picker.wheel;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import app.dialog.PopupScope;
import ui.dialog.loading.AppConfig;

/**
 * 通用的弹窗选择器 支持无限级联
 */
public class CommonPickerDialog<T extends PickerItem> extends CascadePicker<T> {

    public String message;//提示信息
    public CharSequence title;//标题
    public CommonPopupTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.picker_local_global;
    }

    @Override
    public void initViews() {
        // super.initViews must run first, because it builds pickerContainer, which bindViews then
        // places in the layout.
        super.initViews();
        bindViews(contentView);
    }

    /**
     * 绑定控件
     *
     * @param rootView 视图根布局
     */
    private void bindViews(View rootView) {
        titleBar = (CommonPopupTitleBar) rootView.findViewById(R.id.title_bar);
        TextView tv_title2 = (TextView) rootView.findViewById(R.id.title_bar2);
        View localRoot = rootView.findViewById(R.id.rl_root);
        View localTitlebar = rootView.findViewById(R.id.containertitle_bar);
        if (title != null) {
            titleBar.setTitle(title.toString());
            tv_title2.setText(title.toString());
        }
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        // Both confirm controls end in confirm(). The close image and the title bar's left button
        // only dismiss, without reporting a pick.
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        rootView.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_confirm2 = (TextView) rootView.findViewById(R.id.tv_confirm2);
        // Global scope hides the title bar and shows the second confirm text and title container
        // on the global background. Every other scope does the reverse.
        if (AppConfig.getInstance().getScopeProvider().getScope() == PopupScope.Global) {
            titleBar.setVisibility(View.GONE);
            tv_confirm2.setVisibility(View.VISIBLE);
            localTitlebar.setVisibility(View.VISIBLE);
            localRoot.setBackgroundResource(R.drawable.globalcommon_dialog_bg_shape);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            tv_confirm2.setVisibility(View.GONE);
            localTitlebar.setVisibility(View.GONE);
            localRoot.setBackgroundResource(R.drawable.common_dialog_bg);
        }

        rootView.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout pickersContainer = (FrameLayout) rootView.findViewById(R.id.time_picker);
        pickersContainer.addView(pickerContainer);
    }





    /**
     * 设置文本
     */
    public void setMessage(String message) {
        // Once the title bar exists, a non-empty message goes straight to it. Before binding, or
        // for an empty message, it is only stored in the field.
        if (titleBar != null && !TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        } else {
            this.message = message;
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title) {
        // After binding, only titleBar is updated here. tv_title2 gets its text from the stored
        // title in bindViews.
        if (titleBar != null && title != null) {
            titleBar.setTitle(title.toString());
        } else {
            this.title = title;
        }
    }

    /**
     * Delivers the current selection, then closes the dialog.
     */
    private void confirm() {
        notifyPicked();
        dismiss();
    }


}
