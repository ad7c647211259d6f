/*
 * Abstract base for information pages built on the shared prompt layout. createView binds the
 * title, two subtitles, list and button, and initData fills them from the PromptInfo in
 * messageBean, with only a plain BasePresenter behind the page. Back navigation is disabled for
 * every subclass that keeps this override.
 */
package app.login.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import passport.login.api.model.entity.PromptInfo;
import app.login.base.presenter.BasePresenter;
import app.login.base.presenter.PresenterHost;
import app.login.base.fragment.BaseFragment;
import app.login.fragment.adapter.ItemAdapter;
import app.util.StringUtils;

/**
 * 描述：提示流程
 */
public abstract class PromptFragment extends BaseFragment {

    @Override
    public PresenterHost createPresenter() {
        // The page gets only the generic BasePresenter, bound to this view and context.
        return new BasePresenter<>(this, context);
    }

    @Override
    public void initData() {
        super.initData();
        // 页面初始化信息
        PromptInfo promptInfo = messageBean.getPromptInfo();

        // initData dereferences the bound views, so createView must already have run. A null
        // PromptInfo leaves the layout's defaults in place.
        if (promptInfo == null) {
            return;
        }
        // 设置标题
        titleView.setText(promptInfo.getTitle());
        // 设置子标题
        subTitleView.setText(promptInfo.getSubTitle());

        // 设置二级子标题
        if (!StringUtils.isEmpty(promptInfo.getSubSecondTitle())) {
            // The second subtitle is set and made visible only when it is non-empty; otherwise its
            // visibility stays as the layout or earlier code left it.
            subSecondTitleView.setText(promptInfo.getSubSecondTitle());
            subSecondTitleView.setVisibility(View.VISIBLE);
        }
        // 设置listview
        listView.setAdapter(new ItemAdapter(context, promptInfo.getItems()));

        // 设置按钮文案
        nextButton.setText(promptInfo.getButtonText());
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Casts each view to its expected type, so a layout whose ids hold other view types would
        // fail here with a ClassCastException.
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        subSecondTitleView = (TextView) view.findViewById(R.id.tv_sub_sencend_title);
        listView = (ListView) view.findViewById(R.id.lv_des);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        return view;
    }

    // 标题
    public TextView titleView;
    // 子标题
    public TextView subTitleView;
    // 二级子标题
    public TextView subSecondTitleView;
    // 列表
    public ListView listView;
    // 按钮
    public Button nextButton;
}
