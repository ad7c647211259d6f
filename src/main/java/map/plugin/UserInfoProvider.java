package map.plugin;

import android.content.Context;

import app.address.model2.MapLocationCallback;
import app.address.model2.UserInfo2;
import login.facade.OneLoginFacade;

import java.io.Serializable;

/**
 * Each getter reads the current login info on every call instead of keeping a copy; the address pages
 * call onPointSelected when a signed-out user taps Home or Work, and it opens the login screen.
 */
public class UserInfoProvider implements UserInfo2, MapLocationCallback, Serializable {
    @Override
    public String getUserId() {
        return OneLoginFacade.getLoginInfo().getUserId();
    }

    @Override
    public String getToken() {
        return OneLoginFacade.getLoginInfo().getToken();
    }

    @Override
    public String getPhone() {
        return OneLoginFacade.getLoginInfo().getPhone();
    }

    @Override
    public void onPointSelected(Context context, double lat, double lng, String cityName) {
        OneLoginFacade.getAccountService().startLogin(context);
    }
}
