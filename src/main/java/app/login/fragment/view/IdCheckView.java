/*
 * Gives a presenter read access to the three typed identity fields.
 */
package app.login.fragment.view;

import app.login.base.view.ability.LoadingView;

/**
 * The identity check: the name, last name and identity number typed.
 */
public interface IdCheckView extends LoadingView {

    String getName();

    String getLastName();

    String getIdNum();
}
