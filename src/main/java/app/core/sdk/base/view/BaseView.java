/*
 * Lists what an address-page presenter asks of its page: progress dialogs, error toasts, strings
 * and switching between content and empty views.
 */
package app.core.sdk.base.view;

/**
 * What a presenter of the older address pages asks of its page: the progress dialog, an error
 * toast, its strings and which part of the page shows.
 */
public interface BaseView {
    void showProgressDialog(boolean cancelable);

    void showProgressDialog(String message, boolean cancelable);

    void dismissProgressDialog();

    void showToastError(String message);

    String getString(int resId);

    void showContentView();

    void showEmptyView();
}
