/*
 * Caches the city list as Gson JSON in a private SharedPreferences file named after this class,
 * and fetches fresh lists from the common host. Because the key embeds the app version name and
 * code, a new app build never reads an older build's entry. getCityList and saveCityList swallow
 * every exception, so a broken or missing cache simply behaves as empty.
 */
package city.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;

import e.u.a.util.CommonParams;
import e.u.a.util.UrlConfig;
import app.address.model2.ModelFactory;
import app.address.model2.ResponseCallback;
import app.map.poi.route.model.CityListRequest;
import app.map.poi.route.model.CityListResponse;

import java.util.HashMap;

public class CityListCache extends ModelFactory implements CityCache {
    /**
     * Computed once per instance from the running app's version name and code.
     */
    public final String cacheKey = "cityListKey_of_" + SystemUtil.getVersionName() + "_" + SystemUtil.getVersionCode();

    public CityListCache(Context context) {
        super(context);
    }

    /**
     * Returns null when nothing has been saved, because Gson returns null for null input. It also
     * returns null on any parse or access failure.
     */
    @Override
    public CityListResponse getCityList() {
        try {
            SharedPreferences cachePreferences = getContext()
                    .getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            String cachedStr = cachePreferences.getString(cacheKey, null);
            Gson gson = new Gson();
            return gson.fromJson(cachedStr, CityListResponse.class);

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void fetchCityList(int version, ResponseCallback<CityListResponse> callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The request carries the cached version so the server can compare it. 0 is passed when no
        // cache exists.
        map.put("if_version", 1);
        map.put("getcity_version", version);
        CityListRequest service = createModel(CityListRequest.class,
                UrlConfig.getCommonHost());
        // The common parameters are added after the request-specific ones, and the returned map
        // replaces the local one.
        map = CommonParams.buildCommonParams(getContext(), map);
        service.request(map, callback);
    }

    @Override
    public void saveCityList(CityListResponse cityList) {
        try {
            SharedPreferences cachePreferences = getContext()
                    .getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String data = gson.toJson(cityList);
            // apply() writes to disk in the background, so a read right after it still sees the
            // new value from the in-memory preferences.
            cachePreferences.edit().putString(cacheKey, data).apply();
        } catch (Exception ignored) {
        }
    }
}
