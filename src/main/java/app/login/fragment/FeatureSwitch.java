/*
 * Base for simple information pages. It inflates a shared layout with a title, a subtitle and a
 * next button, gives the page a plain BasePresenter, and sends a tap on next to submit.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.base.presenter.BasePresenter;
import app.login.base.presenter.PresenterHost;

/**
 * Base of the account-information pages (such as the email's): a title, a subtitle and a next
 * button that ends the page; a page may hide the subtitle and the button.
 */
public abstract class FeatureSwitch extends BaseFragment<PresenterHost> {

    public Button nextButton;

    @Override
    public PresenterHost createPresenter() {
        // BasePresenter offers only start, the moves between steps and the end of the flow; no
        // page-specific logic is added.
        return new BasePresenter<>(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The pre-set cell layout is reused, and only its title, subtitle and button are bound.
        View view = inflater.inflate(R.layout.login_unify_fragment_pre_set_cell, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        nextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setNextButtonVisible(boolean visible) {
        // GONE takes the view out of the layout, so a hidden button or subtitle leaves no empty
        // space.
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubTitleVisible(boolean visible) {
        subTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
