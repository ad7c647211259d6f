/*
 * Declares what an address content screen must provide: progress and alert dialogs, several kinds
 * of toast, and switching between the content and empty views. It also offers string lookup by
 * resource id, which AddressConverter uses to label addresses.
 */
package e.u.a.view;

import android.os.Bundle;

public interface ContentView {

    void showProgressDialog(String msg, boolean cancel);

    void showProgressDialog(boolean cancel);

    void showDialog(String title, String msg, String btnText, String btn2Text);

    String getString(int res);

    void showContentView();

    void showToast(String message);

    void showToastInfo(String message);

    void showToastInfo(String message, boolean isDebug);

    void showToastError(String message);

    void showToastError(String message, boolean isDebug);

    void showToastComplete(String message);

    void showToastComplete(String message, boolean isResList);

    void loadContentView(Bundle savedInstanceState);

    void showEmptyView();

    void dismissProgressDialog();

    boolean inContentView();
}
