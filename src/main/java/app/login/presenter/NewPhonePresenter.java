/*
 * Screen for entering a new phone number. onStart applies the title and subtitle from the bind
 * delegate when they are non-empty. checkNewPhone stores the input as the new cell and moves to
 * the new-code state, unless the input matches the current phone.
 */
package app.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import androidx.annotation.NonNull;
import app.util.ToastUtils;
import app.login.base.presenter.BasePresenter;
import app.login.common.LoginState;
import app.login.common.input.PhoneFormatter;
import login.facade.LoginConfig;
import app.login.fragment.view.NewPhoneView;
import app.login.presenter.contract.NewPhoneContract;

public class NewPhonePresenter extends BasePresenter<NewPhoneView> implements NewPhoneContract {

    public NewPhonePresenter(@NonNull NewPhoneView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null or empty delegate text leaves the view's own title or subtitle in place.
        String title = LoginConfig.bindDelegate(store).getNewPhoneTitle(context);
        if (!TextUtils.isEmpty(title)) {
            view.setTitle(title);
        }

        String subTitle = LoginConfig.bindDelegate(store).getNewPhoneSubTitle(context);
        if (!TextUtils.isEmpty(subTitle)) {
            view.setSubtitle(subTitle);
        }
    }

    @Override
    public void checkNewPhone() {
        // Stripping spaces makes input "123 456" compare equal to a current phone of "123456".
        String phone = PhoneFormatter.removeSpaces(view.getPhone());
        String curPhone = LoginConfig.bindDelegate(store).getCurrentPhone(context);
        // The input is passed through PhoneFormatter.removeSpaces before it is compared. Entering the
        // current phone again only shows a toast. A null current phone always lets the input
        // through.
        if (curPhone != null && curPhone.equals(phone)) {
            ToastUtils.showToast(context, context.getString(R.string.login_unify_str_input_new_phone));
        } else {
            // The new cell is stored before the state change so the next state finds it in the
            // store.
            getStore().setNewCell(phone);
            changeState(LoginState.STATE_NEW_CODE);
        }
    }
}
