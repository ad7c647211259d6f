/*
 * Screen calls for the password step: set the field text and the switch text, and show a dialog
 * with any number of buttons on a given activity.
 */
package app.login.fragment.view;


import app.login.base.view.DialogHelper;
import app.login.base.view.ability.LoadingView;

/**
 * The password step.
 */
public interface PasswordLoginView extends LoadingView {

    void setPasswordText(String text);

    void setSwitchText(String text);

    void showDialog(androidx.fragment.app.FragmentActivity activity, String title, String msg, DialogHelper.DialogButton... buttons);
}
