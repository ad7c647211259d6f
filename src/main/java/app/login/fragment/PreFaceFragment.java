/*
 * Shows the screen that comes before face verification: the masked phone number, a title bar with
 * back enabled, and a next button that hands off to a FaceVerifyPresenter. createView binds the
 * views, initData fills them and schedules the entrance animation, and bindListeners wires the
 * button. The shared store supplies the phone number, and its session id is cleared just before
 * the presenter submits.
 */
package app.login.fragment;

import androidx.annotation.Nullable;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.customview.LoginNextButton;

import app.login.base.fragment.BaseFragment;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.ViewHelper;
import app.login.common.input.PhoneFormatter;
import app.login.fragment.view.PreFaceView;
import app.login.presenter.FaceVerifyPresenter;
import app.login.presenter.contract.PreFacePresenter;
import app.util.ThreadUtils;

public class PreFaceFragment extends BaseFragment<PreFacePresenter> implements PreFaceView {

    public LoginNextButton nextButton;
    public TextView hintText;

    @Override
    public PreFacePresenter createPresenter() {
        // The presenter receives this fragment as its view, so it reports back through the
        // PreFaceView methods.
        return new FaceVerifyPresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_pre_face, container, false);
        nextButton = (LoginNextButton) view.findViewById(R.id.btn_next);

        hintText = (TextView)view.findViewById(R.id.tv_hint_cell);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The stored phone number is passed through PhoneFormatter.maskMiddle before it is shown.
        // This line relies on createView having already bound hintText.
        hintText.setText(PhoneFormatter.maskMiddle(store.getPhone()));
        setBackEnabled(true);
        setTitleBar(getString(R.string.login_unify_pre_face_title_bar));
        // The entrance animation is posted with a delay of 400 ms on API levels below 21
        // (LOLLIPOP) and 200 ms on level 21 and above.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.playEntrance(context, rootView);
            }
        }, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 400 : 200);
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session id is cleared in the shared store before submitFaceVerify runs, so
                // the store already holds null when the presenter submits.
                store.setSessionId(null);
                presenter.submitFaceVerify();
                // 点击人脸下一步
                EventTracker.track("tone_p_x_login_face_desc_ck");
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_FACE;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进入人脸验证前页面
        EventTracker.track("tone_p_x_login_face_desc_sw");
    }
}
