/*
 * Gives the phone presenter the typed number and the terms box state, and lets it show the roles a
 * gatekeeper response offers.
 */
package app.login.fragment.view;

import java.util.List;

import app.login.base.view.ability.LoadingView;
import passport.login.api.model.response.GatekeeperResponse;

/**
 * The phone step: the number typed, the terms box, and the roles to pick from.
 */
public interface PhoneLoginView extends LoadingView {

    String getPhone();

    boolean isLawChecked();

    void showRoles(List<GatekeeperResponse.Role> roles);
}
