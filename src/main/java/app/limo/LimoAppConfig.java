/*
 * Supplies app-wide settings, marked by the @Service annotation as an implementation of
 * AppConfigProvider. Most getters return fixed constants. The city id comes from the city service,
 * and latitude and longitude come from the current location; each is read again on every call.
 * getSoundUri and getExtras return null.
 */
package app.limo;

import android.net.Uri;

import app.common.AbstractModel;
import app.config.AppConfigProvider;
import app.location.map.CityService;
import app.location.map.LocationManager2;
import app.location2.LocationInfoProxy;

import com.didi.drouter.annotation.Service;
import com.didiglobal.limo.MainActivity;
import com.didiglobal.limo.R;

import java.util.ArrayList;

@Service(function = AppConfigProvider.class)
public class LimoAppConfig extends AbstractModel {
    @Override
    public String getBizType() {
        return "1";
    }

    @Override
    public int getCityId() {
        // Delegates to the city service singleton on every call, so a city change shows up at the
        // next call with no caching here.
        return CityService.getInstance().getCityId();
    }

    @Override
    public int getClientId() {
        return 25443;
    }

    @Override
    public double getLat() {
        LocationInfoProxy info = LocationManager2.getLocation();
        return info == null ? 0D : info.getLatitude();
    }

    @Override
    public double getLng() {
        LocationInfoProxy info = LocationManager2.getLocation();
        return info == null ? 0D : info.getLongitude();
    }

    @Override
    public int getProductId() {
        return 50072;
    }

    @Override
    public String getAppKey() {
        // Returns the product id's digits as text but is written as a separate literal, so a
        // change to getProductId has to be repeated here to keep the two equal.
        return String.valueOf(50072);
    }

    @Override
    public int getPlatform() {
        return 14;
    }

    @Override
    public int getChannelId() {
        return 1072;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Uri getSoundUri() {
        return null;
    }

    @Override
    public String getLanguage() {
        return "zh-CN";
    }

    @Override
    public int getThemeResId() {
        // The theme comes from the R class of the com.sdk.address package, while the icon below
        // comes from the app's own R class.
        return com.sdk.address.R.style.GlobalActivityTheme;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_launcher;
    }

    @Override
    public String getHost() {
        return "gateway.example";
    }

    @Override
    public Class<?> getMainActivityClass() {
        return MainActivity.class;
    }

    @Override
    public String getProductLine() {
        return "didi_passenger";
    }

    @Override
    public ArrayList<String> getExtras(int phase) {
        // Returns null for every phase, so callers receive no list rather than an empty one.
        return null;
    }
}
