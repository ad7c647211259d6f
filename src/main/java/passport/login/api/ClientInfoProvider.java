/*
 * Declares client details such as version code, app id, device id, coordinates, role, language and
 * country. App id, device id and version code each come in both a Context form and a no-argument
 * form.
 */
package passport.login.api;

import android.content.Context;

public interface ClientInfoProvider {

    int getVersionCode(Context context);

    String getAppId(Context context);

    String getDeviceId(Context context);

    int getCityId();

    String getDeviceId();

    double getLat();

    double getLng();

    String getMapType();

    int getRole();

    String getLanguage();

    int getCountryId();

    String getAppId();

    int getVersionCode();

}
