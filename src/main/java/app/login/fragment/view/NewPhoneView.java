/*
 * Lets the new-phone presenter read the typed number and set the screen's title and subtitle.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The step that asks for the new phone.
 */
public interface NewPhoneView extends LoadingView {

    String getPhone();

    void setTitle(String title);

    void setSubtitle(String subTitle);
}
