/*
 * Holds two tags and a map of extra data, which is turned into an org.json object by serializing
 * the map with Gson and parsing the resulting text.
 */
package app.map.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPayload implements Serializable {

    public String infoTag;
    public String markerTag;
    public Map<String, Object> data;
    public InfoPayload() {

    }
    /**
     * On a JSONException the stack trace is printed and null is returned. A null map also ends
     * here, because Gson writes it as the text null, which does not parse as an object.
     */
    public JSONObject toJsonObject() {
        try {
            return new org.json.JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
