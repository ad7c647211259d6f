/*
 * Verification-code page variant that, after the base setup, shows the masked email and the
 * email-sent subtitle.
 */
package app.login.fragment;

import com.didi.one.unifylogin.login.R;

public class EmailCodeFragment extends BaseVerifyFragment {

    @Override
    public void initData() {
        super.initData();
        accountView.setText(messageBean.getHideEmail());
        subTitleTextView.setText(getString(R.string.login_unify_verify_code_send_to_email));
    }
}
