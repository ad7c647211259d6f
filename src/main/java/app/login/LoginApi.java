package app.login;

import android.content.Context;

import app.login.callback.CallbackContracts;

import java.util.Map;

/**
 * Login-related calls. Results are delivered through the listeners, not return values.
 */
public interface LoginApi {

    /**
     * Prepares login state for the given context.
     */
    void initialize(Context context);

    /**
     * 获取用户信息
     *
     * @param context  上下文
     * @param listener 获取信息结果的回调
     */
    void getUserInfo(Context context, final CallbackContracts.ThrowableCallback listener);

    /**
     * 获取ticket
     *
     * @param listener 获取结果的回调
     */
    void getTicket(Context context, CallbackContracts.ValueCallback<String> listener);

    /**
     * 验证ticket的交互，callback接口抽象为内部的{@link CallbackContracts.MessageCallback}
     *
     * @param context 上下文
     * @param listener 验证结果的回调
     */
    public void checkTicket(Context context, final CallbackContracts.MessageCallback listener);

    /**
     * 提交验证的交互，接口回调抽象为内部的{@link CallbackContracts.FailureCallback}
     *
     * @param context 上下文
     * @param code 密码
     * @param listener 验证结果的回调
     */
    public void submitVerification(Context context, final String code, final CallbackContracts.FailureCallback listener);

    /**
     * 更新用户信息的交互
     *
     * @param context 上下文
     * @param params 需要更新的key-value的参数键值对
     * @param listener 更新结果的回调
     */
    public void updateUserInfo(Context context, Map<String, Object> params, final CallbackContracts.ResponseCallback listener);
}
