/*
 * Fragments implement this and presenters act on the screen only through it. BasePresenter relies
 * on getBaseActivity to reach the LoginActivity, and on hideLoading and finishWithResult to end
 * the flow.
 */
package app.login.base.view.ability;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * What every presenter asks of its login screen: loading, errors, dialogs and the end of the
 * flow.
 */
public interface LoadingView {

    void showLoading(String msg);

    void hideLoading();

    void showError(String msg);

    void showErrorRes(int resId);

    void showErrorMessage(String msg);

    void showToast(int resId);

    void setErrorText(String text);

    FragmentActivity getBaseActivity();

    FragmentActivity getActivity();

    void finishWithResult(int resultCode);

    void setResult(int resultCode);

    void showDialog(String title, String msg, String button, View.OnClickListener listener);

    void showDialog(String title, String msg, String positive, String negative,
                    View.OnClickListener positiveListener, View.OnClickListener negativeListener);
}
