/*
 * Names the Passport API contract for this module, adding no methods.
 */
package login.core.init;

import passport.login.api.PassportApi;

public interface LoginComponent extends PassportApi {

}
