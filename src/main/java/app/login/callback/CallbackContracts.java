/*
 * Declares the callback and provider contracts that the login flow and a host app exchange. The
 * contracts themselves carry no state; LoginRegistry stores the host-supplied ones, either in a
 * single slot or in a queue. Interfaces with one method can be supplied as lambdas, while
 * LifecycleCallbacks is a class whose hooks default to doing nothing. Outcomes come back through
 * the result-style types declared here, such as ResultCallback, ResultCodeCallback and
 * ValueCallback.
 */
package app.login.callback;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.login.callback.model.ActivityInfo;
import app.login.callback.model.DialogInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CallbackContracts {
    public interface LoginFlowListener {
        void onStart();
        void onActivity(Activity activity);
        void onFinish();
        void onLogin(FragmentActivity context, String phone, String password);
    }

    public interface UserInfoCallback {
        void onUserInfo(ActivityInfo userInfo);
    }

    public interface PermissionRequester {
        void onPermissionsDenied(FragmentActivity context, List<String> permissions);
    }

    /**
     * CancelListener, AuthCancelListener, DialogCancelListener and BackCancelListener have the
     * same two methods but are distinct types, so one implementation fills only the registry slots
     * whose interfaces it implements.
     */
    public interface CancelListener {
        void onCancel();
        void onShow(Activity context);
    }

    public interface AuthCancelListener {
        void onCancel();
        void onShow(Activity context);
    }

    public interface DialogCancelListener {
        void onCancel();
        void onShow(Activity context);
    }


    public interface BackCancelListener {
        void onCancel();
        void onShow(Activity context);
    }

    public interface LocaleProvider {
        Locale getLocale();
        String getLanguage();
    }

    public interface MapInfoProvider {
        int getType();
        double getLat();
        double getLng();
        String getMapType();
        int getCityId();
    }

    public interface ViewCustomizer {
        void customize(Map<String, Object> params, LinearLayout context);
    }

    public interface MessageListener {
        void onMessage(String code);
    }

    public interface ParamsProvider {
        Map<String, Object> getParams();
    }

    public interface FragmentFactory {
        Fragment createFragment(int page);
    }

    public interface SimpleListener {
        void onEvent();
    }


    public interface ActivityListener {
        void onActivity(Activity context);
    }

    public interface ResultListener {
        void onCancel();
        void onActivityResult(Activity context, String code);
    }

    /**
     * startVerify hands the dialog data to the implementation, which reports its outcome as an int
     * through the supplied ResultCodeCallback rather than as a return value.
     */
    public interface DataRequester {
        void startVerify(DialogInfo info, ResultCodeCallback callback);
    }

    public interface FeatureFlags {
        boolean isEnabled();
        boolean isTestMode();
    }

    public interface ResultCodeCallback {
        void onCode(int code);
    }

    /**
     * A class rather than an interface, so a host overrides only the hooks it needs; the defaults
     * do nothing, and wrapContext hands back baseContext unchanged.
     */
    public static class LifecycleCallbacks {
        public void onResumed(FragmentActivity context) {}
        public void onCreated(FragmentActivity context) {}
        public void onDestroyed(FragmentActivity context) {}
        public void onRestore(@Nullable Bundle savedInstanceState, FragmentActivity context) {}
        public Context wrapContext(Context baseContext, FragmentActivity context) { return baseContext; }
    }

    public static interface StringResProvider {
        String getTitle(Context context);
        String getSubtitle(Context context);
    }

    /**
     * Extending Serializable lets an implementation go through Java serialization, which succeeds
     * only if every field it holds is serializable too; LoginHandler below has the same shape.
     */
    public interface VerifyHandler extends Serializable {
        void verify(String phone, FragmentActivity context, final ResultCallback callback);
    }

    public interface LoginHandler extends Serializable {
        void login(String phone, FragmentActivity context, final ResultCallback callback);
    }

    /**
     * onSuccess carries no data, while onFailure pairs a numeric code with a message string.
     */
    public interface ResultCallback {
        void onSuccess();
        void onFailure(int code, String error);
    }

    public interface ThrowableCallback {
        void onError(Throwable err);
        void onComplete();
    }

    /**
     * Generic counterpart of ResultCallback: success delivers a typed value, and failure delivers
     * a Throwable instead of a code and message.
     */
    public interface ValueCallback<T> {
        void onSuccess(T val);
        void onFailure(Throwable err);
    }

    public interface SimpleCallback {
        void onDone();
    }

    public interface FailureCallback {
        void onFinish();
        void onError(int code, String msg);
    }

    public interface MessageCallback {
        void onMessage(String msg);
        void onDone();
    }

    /**
     * Separates a transport failure, reported as an IOException, from a received reply, which
     * arrives as a status code plus the parsed JSONObject.
     */
    public interface ResponseCallback {
        void onIoError(IOException e);
        void onResponse(int code, JSONObject resp);
    }
}
