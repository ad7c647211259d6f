/*
 * Holds, in public static fields, one process-wide set of callbacks and providers that a host app
 * plugs into the login flow, with a setter and getter for each. Single-slot entries keep only the
 * last value set and read as null until something sets them. The four listener kinds that may have
 * many subscribers live in ConcurrentLinkedQueue instances with add and remove methods. Each field
 * is read and written independently, and the public fields can also be assigned directly,
 * bypassing the setters.
 */
package app.login.callback;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LoginRegistry {

    public static CallbackContracts.ViewCustomizer viewCustomizer;

    public static CallbackContracts.VerifyHandler verifyHandler;

    public static CallbackContracts.ParamsProvider paramsProvider;

    public static CallbackContracts.LifecycleCallbacks lifecycleCallbacks;

    public static CallbackContracts.LoginHandler loginHandler;
    /**
     * ConcurrentLinkedQueue lets listeners be added or removed from any thread while another
     * thread iterates, and iteration sees a weakly consistent view instead of throwing
     * ConcurrentModificationException. The queue rejects null elements with a NullPointerException
     * but accepts the same listener twice.
     */
    public static ConcurrentLinkedQueue<CallbackContracts.ActivityListener> activityListeners =
            new ConcurrentLinkedQueue<>();
    public static ConcurrentLinkedQueue<CallbackContracts.ResultListener> resultListeners =
            new ConcurrentLinkedQueue<>();
    public static ConcurrentLinkedQueue<CallbackContracts.SimpleListener> simpleListeners =
            new ConcurrentLinkedQueue<>();
    public static ConcurrentLinkedQueue<CallbackContracts.MessageListener> messageListeners =
            new ConcurrentLinkedQueue<>();
    /**
     * Each cancel-style listener has a single slot, so registering a second listener of one kind
     * replaces the first instead of adding to it.
     */
    public static CallbackContracts.CancelListener cancelListener;
    public static CallbackContracts.DialogCancelListener dialogCancelListener;
    public static CallbackContracts.BackCancelListener backCancelListener;
    public static CallbackContracts.LoginFlowListener loginFlowListener;

    public static CallbackContracts.MapInfoProvider mapInfoProvider;
    public static CallbackContracts.LocaleProvider localeProvider;
    public static CallbackContracts.PermissionRequester permissionRequester;
    public static CallbackContracts.UserInfoCallback userInfoCallback;

    public static CallbackContracts.DataRequester dataRequester;

    /**
     * Returns null until setLifecycleCallbacks or a direct field assignment stores a value.
     */
    public static CallbackContracts.LifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static CallbackContracts.FragmentFactory fragmentFactory;

    public static CallbackContracts.AuthCancelListener authCancelListener;

    /**
     * Replaces any earlier listener, and passing null clears the slot; every set method below
     * behaves the same way.
     */
    public static void setAuthCancelListener(CallbackContracts.AuthCancelListener listener) {
        authCancelListener = listener;
    }

    public static void setUserInfoCallback(CallbackContracts.UserInfoCallback callback) {
        userInfoCallback = callback;
    }

    public static void setFragmentFactory(CallbackContracts.FragmentFactory factory) {
        fragmentFactory = factory;
    }

    /**
     * No default is installed, so getFeatureFlags returns null until setFeatureFlags is called.
     */
    public static CallbackContracts.FeatureFlags featureFlags;

    public static void setFeatureFlags(CallbackContracts.FeatureFlags flags) {
        featureFlags = flags;
    }

    public static void setDataRequester(CallbackContracts.DataRequester requester) {
        dataRequester = requester;
    }

    public static void setParamsProvider(CallbackContracts.ParamsProvider provider) {
        paramsProvider = provider;
    }

    public static void setLocaleProvider(CallbackContracts.LocaleProvider provider) {
        localeProvider = provider;
    }

    public static void setPermissionRequester(CallbackContracts.PermissionRequester requester) {
        permissionRequester = requester;
    }

    public static void setViewCustomizer(CallbackContracts.ViewCustomizer customizer) {
        viewCustomizer = customizer;
    }

    public static void setMapInfoProvider(CallbackContracts.MapInfoProvider provider) {
        mapInfoProvider = provider;
    }

    public static void setLifecycleCallbacks(CallbackContracts.LifecycleCallbacks callbacks) {
        lifecycleCallbacks = callbacks;
    }

    public static void setLoginHandler(CallbackContracts.LoginHandler handler) {
        loginHandler = handler;
    }

    /**
     * Adding the same listener twice keeps two entries, and one removeActivityListener call drops
     * only one of them.
     */
    public static void addActivityListener(CallbackContracts.ActivityListener listener) {
        activityListeners.add(listener);
    }

    public static void addResultListener(CallbackContracts.ResultListener listener) {
        resultListeners.add(listener);
    }

    public static void addSimpleListener(CallbackContracts.SimpleListener listener) {
        simpleListeners.add(listener);
    }

    public static void setCancelListener(CallbackContracts.CancelListener listener) {
        cancelListener = listener;
    }

    public static void setBackCancelListener(CallbackContracts.BackCancelListener listener) {
        backCancelListener = listener;
    }

    public static void setVerifyHandler(CallbackContracts.VerifyHandler handler) {
        verifyHandler = handler;
    }

    public static void setDialogCancelListener(CallbackContracts.DialogCancelListener listener) {
        dialogCancelListener = listener;
    }

    public static void addMessageListener(CallbackContracts.MessageListener callback) {
        messageListeners.add(callback);
    }

    public static void setLoginFlowListener(CallbackContracts.LoginFlowListener listener) {
        loginFlowListener = listener;
    }

    public static CallbackContracts.FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    public static CallbackContracts.DataRequester getDataRequester() {
        return dataRequester;
    }

    public static CallbackContracts.LocaleProvider getLocaleProvider() {
        return localeProvider;
    }

    public static CallbackContracts.AuthCancelListener getAuthCancelListener() {
        return authCancelListener;
    }

    public static CallbackContracts.PermissionRequester getPermissionRequester() {
        return permissionRequester;
    }

    public static CallbackContracts.ViewCustomizer getViewCustomizer() {
        return viewCustomizer;
    }

    public static CallbackContracts.MapInfoProvider getMapInfoProvider() {
        return mapInfoProvider;
    }

    public static CallbackContracts.LoginHandler getLoginHandler() {
        return loginHandler;
    }

    /**
     * Returns the registry's queue itself rather than a copy, so a caller that adds or removes
     * through it changes the registry for every other reader.
     */
    public static ConcurrentLinkedQueue<CallbackContracts.ActivityListener> getActivityListeners() {
        return activityListeners;
    }

    public static ConcurrentLinkedQueue<CallbackContracts.ResultListener> getResultListeners() {
        return resultListeners;
    }

    public static ConcurrentLinkedQueue<CallbackContracts.SimpleListener> getSimpleListeners() {
        return simpleListeners;
    }

    public static CallbackContracts.CancelListener getCancelListener() {
        return cancelListener;
    }

    public static CallbackContracts.BackCancelListener getBackCancelListener() {
        return backCancelListener;
    }

    public static CallbackContracts.ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    public static CallbackContracts.VerifyHandler getVerifyHandler() {
        return verifyHandler;
    }

    public static CallbackContracts.DialogCancelListener getDialogCancelListener() {
        return dialogCancelListener;
    }

    public static ConcurrentLinkedQueue<CallbackContracts.MessageListener> getMessageListeners() {
        return messageListeners;
    }

    public static CallbackContracts.LoginFlowListener getLoginFlowListener() {
        return loginFlowListener;
    }

    public static CallbackContracts.UserInfoCallback getUserInfoCallback() {
        return userInfoCallback;
    }


    /**
     * Removes at most one entry, matched by equals; a listener that was never added, or was
     * already removed, leaves the queue unchanged.
     */
    public static void removeActivityListener(CallbackContracts.ActivityListener listener) {
        activityListeners.remove(listener);
    }

    public static void removeResultListener(CallbackContracts.ResultListener listener) {
        resultListeners.remove(listener);
    }

    public static void removeSimpleListener(CallbackContracts.SimpleListener listener) {
        simpleListeners.remove(listener);
    }

    /**
     * Uses the same single-entry removal as the other remove methods; each of the four queues is
     * independent of the others.
     */
    public static void removeMessageListener(CallbackContracts.MessageListener listener) {
        messageListeners.remove(listener);
    }

    public static CallbackContracts.FeatureFlags getFeatureFlags() {
        return featureFlags;
    }
}
