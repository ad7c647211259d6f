/*
 * Gathers the client description once, at construction, from the provider that ServiceRegistry
 * holds, and keeps it in public fields that subclasses extend with their own. Two outputs read
 * those fields. getParams builds a map of the common fields only. toString lets Gson write every
 * non-transient field of the runtime class, inherited ones included.
 */
package passport.login.api.model.request;

import android.content.Context;

import com.google.gson.Gson;

import login.core.init.ServiceRegistry;
import passport.login.api.ClientInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every passport request carries: the scene and the client's description from the
 * ClientInfoProvider that LoginSdk.configure registered. Requests extend it and add their own
 * fields; the whole object goes to the server as JSON (its text form, the "q" parameter).
 */
public class CommonParams {

    /**
     * Marked transient, so Gson leaves it out of toString's JSON; the constructor still passes it
     * to the provider's per-device getters.
     */
    public transient Context context;
    public int scene;
    public String appid;
    public int appversion;
    public String device_id;
    public int role;
    public String lang;
    public int city_id;
    public int country_id;
    public double lat;
    public double lng;
    public String map_type;

    public CommonParams(Context context, int scene) {
        this.context = context;
        this.scene = scene;
        // Read once here: these fields are not read again, so later changes in what the provider
        // returns do not reach an object already built.
        ClientInfoProvider info = ServiceRegistry.getSdkConfig();
        // With no provider registered, every field but scene keeps its default: null strings, zero
        // ints, and 0.0 for lat and lng.
        if (info != null) {
            appid = info.getAppId(context);
            appversion = info.getVersionCode(context);
            device_id = info.getDeviceId(context);
            role = info.getRole();
            lang = info.getLanguage();
            city_id = info.getCityId();
            country_id = info.getCountryId();
            lat = info.getLat();
            lng = info.getLng();
            map_type = info.getMapType();
        }
    }

    /**
     * Returns a new map of the eleven common fields only. Subclass fields are left out, and null
     * strings go in as null values.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("appid", appid);
        params.put("appversion", appversion);
        params.put("device_id", device_id);
        params.put("role", role);
        params.put("lang", lang);
        params.put("city_id", city_id);
        params.put("country_id", country_id);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("map_type", map_type);
        return params;
    }

    @Override
    public String toString() {
        // A new Gson per call writes subclass fields too and skips null strings. It throws if a
        // subclass declares a field with the same JSON name as one here, such as role.
        return new Gson().toJson(this);
    }
}
