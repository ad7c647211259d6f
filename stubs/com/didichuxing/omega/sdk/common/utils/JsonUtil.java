// Stand-in for the Omega analytics SDK's JSON helper (the maker's, not served).
package com.didichuxing.omega.sdk.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.Map;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String list2Json(Collection<?> list) {
        return GSON.toJson(list);
    }

    public static String set2Json(Collection<?> set) {
        return GSON.toJson(set);
    }

    public static String map2Json(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static Map<String, Object> json2Map(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
    }
}
