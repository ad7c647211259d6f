/*
 * Base for RPC callbacks that report through a LoadingView. On success it hides the loading
 * indicator when enabled, passes a non-null response to the subclass's handleData, and shows an
 * error only when that returns false. On failure it hides loading and shows a network-error toast.
 */
package app.login.common.callback;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import app.common.core.api.RpcService;
import passport.login.api.model.response.BaseResponse;
import app.login.base.view.ability.LoadingView;
import app.login.store.AppContext;

import java.io.IOException;

public abstract class NetCallback<T extends BaseResponse> implements RpcService.HttpCallback<T> {

    public LoadingView loadingView;
    public Context context;
    public boolean showLoading = true;  // 默认显示loading

    public NetCallback(@NonNull LoadingView v) {
        init(v, true);
    }

    public NetCallback(LoadingView v, boolean showLoading) {
        init(v, showLoading);
    }

    /**
     * Calls getBaseActivity on the view, so the view must not be null. The context is the
     * activity's application context, or AppContext's when no activity is attached.
     */
    public void init(LoadingView v, boolean showLoading) {
        loadingView = v;
        this.showLoading = showLoading;
        Activity activity = loadingView.getBaseActivity();
        context = activity == null ? AppContext.getContext() : activity.getApplicationContext();
    }

    /**
     * @return true 代表业务做了正常的处理
     */
    public abstract boolean handleData(T response);

    @Override
    public void onSuccess(T response) {
        if (showLoading) {
            loadingView.hideLoading();
        }

        if (response == null) {
            loadingView.showToast(R.string.login_unify_net_error);

            return;
        }

        if (handleData(response)) {
            // 业务正常处理，不需要执行后续
            return;
        }

        // Shows the server's error text, or the generic network-error string when that text is
        // empty.
        loadingView.showErrorMessage(
                TextUtils.isEmpty(response.error) ?
                        context.getResources().getString(R.string.login_unify_net_error)
                        : response.error
        );
    }

    @Override
    public void onFailure(IOException e) {
        // Hides loading even when showLoading is false.
        loadingView.hideLoading();
        loadingView.showToast(R.string.login_unify_net_error);
    }
}
