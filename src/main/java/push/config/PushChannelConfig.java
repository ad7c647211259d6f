/*
 * Builds the JSON payload this ConfigProvider hands out: getPayload delegates to buildPayload,
 * which wraps the fixed push_new entry from buildPushNewConfig in an array under the key "l".
 * buildPushNewV2Config builds a separate push_new_v2 entry whose tunables come from the
 * new_push_switcher toggle's parameters. Every builder turns a JSONException into a null or empty
 * result instead of throwing, so callers must check for null.
 */
package push.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.framework.service.loader.annotation.ServiceProvider;
import app.toggle.AbTestParams;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

@ServiceProvider(ConfigProvider.class)
public class PushChannelConfig extends PushConfigBase {
    /**
     * Returns the fixed push_new entry with TLS on port 25443, or null if any put throws a
     * JSONException.
     */
    public static JSONObject buildPushNewConfig() {
        try {
            JSONObject pushConfig = new JSONObject();
            pushConfig.put("name", "push_new");
            pushConfig.put("type", PushType.Load.LOAD_FROM_NAME);
            pushConfig.put("ver", "2");
            pushConfig.put("supportJni2", true);
            pushConfig.put("priority", 2);
            pushConfig.put("tls", true);
            pushConfig.put("port", 25443);
            pushConfig.put("writeBufCheckRepeat", 5000);
            pushConfig.put("writeTimeout", 10000);
            return pushConfig;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns the push_new_v2 entry, or null when the toggle does not allow it, when route_type is
     * missing, or when JSON building fails.
     */
    public static JSONObject buildPushNewV2Config() {
        try {
            ConfigEntry configEntry = ToggleManager.getToggle("new_push_switcher");
            AbTestParams mapParams = configEntry.getParams();
            int routeType = mapParams.getParam("route_type", -1);
            // The -1 fallback passed to getParam marks route_type as unset, so a toggle that is
            // allowed but has no route_type still produces no entry.
            if (configEntry.isAllow() && routeType != -1) {
                JSONObject pushConfig = new JSONObject();
                pushConfig.put("name", "push_new_v2");
                pushConfig.put("type", PushType.Load.LOAD_FROM_NAME);
                pushConfig.put("ver", "4");
                pushConfig.put("supportJni2", true);
                pushConfig.put("priority", 3);
                pushConfig.put("tls", true);
                pushConfig.put("port", 25641);
                // These fallbacks match the fixed 5000 and 10000 used for push_new, so the two
                // entries differ here only when the toggle supplies wb_chk_rep or w_timeout.
                pushConfig.put("writeBufCheckRepeat", mapParams.getParam("wb_chk_rep", 5000));
                pushConfig.put("writeTimeout", mapParams.getParam("w_timeout", 10000));
                pushConfig.put("routeType", routeType);
                pushConfig.put("heartBeatInterval", mapParams.getParam("hb_intvl", 5));
                pushConfig.put("heartBeatRetryInterval", mapParams.getParam("hb_r_intvl", 5));
                pushConfig.put("confVersion", mapParams.getParam("conf_ver", 0));
                pushConfig.put("fluxMsgType", mapParams.getParam("flux_msg_type", ""));
                return pushConfig;
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    /**
     * Produces {"l":[{...push_new...}]}. If buildPushNewConfig returns null the array stays empty,
     * giving {"l":[]}.
     */
    public static String buildPayload() {
        JSONArray jsonArray = new JSONArray();
        JSONObject pushConfig = buildPushNewConfig();
        if (pushConfig != null) {
            jsonArray.put(pushConfig);
        }

        JSONObject result = new JSONObject();
        try {
            result.put("l", jsonArray);
            return result.toString();
        } catch (JSONException e) {
            // Falls back to an empty string rather than null when the outer object cannot be
            // built.
            return "";
        }
    }

    /**
     * Builds a fresh payload on every call, with nothing cached.
     */
    @Override
    public String getPayload() {
        return buildPayload();
    }
}
