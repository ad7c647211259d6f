/*
 * Base of the login screens, tying each fragment to its presenter, the shared LoginStore and the
 * host LoginActivity. The lifecycle fixes the order: onCreate sets the context and store fields
 * before createPresenter, onCreateView builds the view and then runs initViews, initData and
 * bindListeners, and onStart starts the presenter. The LoadingView methods give presenters one
 * route to loading, errors, dialogs and results: every error form ends as a toast, and every
 * result closes the host.
 */
package app.login.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.login.base.presenter.PresenterHost;
import app.login.base.view.ability.LoadingView;
import app.login.common.LoadingDialogHelper;
import app.login.common.LoginState;
import app.login.ui.LoginActivity;
import app.util.ToastUtils;
import lib.account.login.core.store.LoginStore;
import passport.login.api.LoginScene;

/**
 * Base of the login screens. A screen builds its presenter and its view, binds its listeners and
 * names its step; the host activity shows it for that step.
 */
public abstract class BaseFragment<P extends PresenterHost> extends Fragment implements LoadingView {

    public Context context;
    public P presenter;
    public LoginStore store;
    public LoginStore loginStore;
    /**
     * The flow's store, under the name the prompt and email screens read it by.
     */
    public LoginStore messageBean;
    /**
     * getClass gives the runtime subclass, so each screen's tag is its own class name.
     */
    public String tag = getClass().getSimpleName();
    public String logTag = tag;
    public View rootView;
    public TextView titleView;
    public TextView subTitleView;
    public TextView subTitleTextView;

    public abstract P createPresenter();

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void bindListeners();

    public abstract LoginState getState();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are set before createPresenter runs, so a subclass's createPresenter can
        // already use them; the three store fields all name the same LoginStore instance.
        context = getActivity();
        store = LoginStore.getInstance();
        loginStore = store;
        messageBean = store;
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = createView(inflater, container);
        // The hooks run only after rootView is assigned, and bindListeners comes last, after
        // initViews and initData.
        initViews();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter exists from onCreate, which always runs before onStart.
        presenter.onStart();
    }

    public void initViews() {
    }

    public void initData() {
    }

    /**
     * Whether back leaves this screen.
     */
    public boolean isBackEnabled() {
        // Both default to true; a screen overrides them to block back or skipping.
        return true;
    }

    public boolean canSkip() {
        return true;
    }

    public void onScrollChanged(ScrollView scrollView) {
    }

    /**
     * The flow's scene (the store keeps its number).
     */
    public LoginScene getLoginScene() {
        int scene = LoginStore.getInstance().getScene();
        // A linear search of the enum by number; a number that no constant carries gives
        // SCENE_UNDEFINED.
        for (LoginScene value : LoginScene.values()) {
            if (value.getValue() == scene) {
                return value;
            }
        }
        return LoginScene.SCENE_UNDEFINED;
    }

    public LoginActivity getHostActivity() {
        Activity activity = getActivity();
        // null when the fragment is detached or hosted by another activity; the title-bar and
        // result methods then do nothing.
        return activity instanceof LoginActivity ? (LoginActivity) activity : null;
    }

    public void setBackEnabled(boolean enabled) {
        if (getHostActivity() != null) {
            getHostActivity().titleBar.setLeftVisible(enabled);
        }
    }

    public void setTitleBar(String title) {
        if (getHostActivity() != null) {
            getHostActivity().titleBar.setCenterMsg(title);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
    }

    public void setSubtitle(String subTitle) {
        // Prefers subTitleTextView and falls back to subTitleView; setSubTitle above writes only
        // subTitleView.
        TextView view = subTitleTextView != null ? subTitleTextView : subTitleView;
        if (view != null) {
            view.setText(subTitle);
        }
    }

    /**
     * The end of the step that closes the screen, as its next button asks.
     */
    public void submit() {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    @Override
    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    @Override
    public void showLoading(String msg) {
        LoadingDialogHelper.showLoading(getActivity(), msg, false);
    }

    @Override
    public void hideLoading() {
        LoadingDialogHelper.dismissLoading();
    }

    @Override
    public void showError(String msg) {
        // A null or empty message, or a call before onCreate has set the context, shows nothing.
        if (!TextUtils.isEmpty(msg) && context != null) {
            ToastUtils.showToast(context, msg);
        }
    }

    public void showError(int resId) {
        showErrorRes(resId);
    }

    @Override
    public void showErrorRes(int resId) {
        // Needs context, so it must come after onCreate; the resolved string then goes through
        // showError's checks.
        showError(context.getString(resId));
    }

    @Override
    public void showErrorMessage(String msg) {
        showError(msg);
    }

    @Override
    public void showToast(int resId) {
        // showToast, showError(int) and setErrorText all end in the same toast as showError.
        showErrorRes(resId);
    }

    @Override
    public void setErrorText(String text) {
        showError(text);
    }

    @Override
    public void finishWithResult(int resultCode) {
        if (getHostActivity() != null) {
            getHostActivity().finishWithResult(resultCode);
        }
    }

    @Override
    public void setResult(int resultCode) {
        // Also closes the host, as it goes through finishWithResult.
        finishWithResult(resultCode);
    }

    @Override
    public void showDialog(String title, String msg, String button, View.OnClickListener listener) {
        // Passing null for the negative text leaves that button off.
        showDialog(title, msg, button, null, listener, null);
    }

    @Override
    public void showDialog(String title, String msg, String positive, String negative,
                           final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        // Built on getActivity, so the fragment must be attached; a click on either button closes
        // the dialog and hands rootView to the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick(rootView);
                        }
                    }
                });
        // A null listener leaves the button with only the dismissal.
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(rootView);
                    }
                }
            });
        }
        builder.show();
    }
}
