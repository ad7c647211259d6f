/*
 * Reads the extra-data JSON string into a ChatUser.Extend, copying only the "tag" field. Empty
 * input, or input that is not a JSON object, yields null instead of throwing.
 */
package im.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.im.core.common.model.session.ChatUser;

/**
 * Reads a chat user's extra fields from the JSON the IM server sends with the user; null when
 * there are none or they don't parse.
 */
public class ExtendParser {
    public static ChatUser.Extend parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ChatUser.Extend extend = new ChatUser.Extend();
            // The null default means a missing tag stays null rather than becoming an empty
            // string.
            extend.tag = new JSONObject(json).optString("tag", null);
            return extend;
        } catch (JSONException e) {
            return null;
        }
    }
}
