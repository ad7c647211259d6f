/*
 * Static helpers around one shared default Gson instance. parseJson and toJson catch every
 * Throwable, print its stack trace and return null, so callers get null for empty or unparsable
 * input. parseJsonList first reads the text as an array of JSON primitives or objects, then
 * converts each element to the target class, and does not catch errors.
 */
package ride.util.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import e.g.v.log.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtil2 {
    public static final String TAG = "JsonUtil";
    /**
     * Gson instances are thread-safe, so one default-configured instance serves every call.
     */
    public static final Gson GSON = new GsonBuilder().create();

    public static <T> T parseJson(String json, Class<T> clazz) {
        return parseJson(null, json, clazz);
    }

    /**
     * The tag is only logged. Empty json or a null class returns null without calling Gson.
     */
    public static <T> T parseJson(String tag, String json, Class<T> clazz) {
        if (!TextUtils.isEmpty(tag)) {
            LogUtils.logInfo(TAG, new Object[]{tag});
        }
        if (TextUtils.isEmpty(json)) return null;

        if (clazz == null) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {

        if (object == null) return null;
        try {
            return GSON.toJson(object);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 直接使用Gson把String解析为List<Type>
     *
     * 例如，下面的jsonStr中，array[]中只有一个元素，且是ctl的结构. 本类假设array[]中所有元素都是相同的结构.
     *  {
     *      "base":{
     *          "errno":0,
     *          "errmsg":"ok",
     *          "uuid":"11111"
     *      },
     *      "array":[
     *          {"ctl":1}
     *      ]
     *  }
     *
     * 方法适用于："array":[ctl1,ctl2,ctl3....]，array是ctl1,ctl2的数组
     *
     * @param json，Gson解析的jsonStr
     * @param clazz，上面解析例子中ctl的结构
     * @param <T>，上层数据返回的类型
     */
    public static <T> ArrayList<T> parseJsonList(String json, Class<T> clazz) {
        // json must be the array text itself, e.g. the value of "array" in the example, not the
        // enclosing object. Empty text gives an empty list, but clazz must be non-null, and parse
        // errors propagate.
        ArrayList<T> res = new ArrayList<>();
        if (TextUtils.isEmpty(json)) return res;

        // 处理primitive、包装类和String
        if (clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class || clazz == Character.class
                || Number.class.isAssignableFrom(clazz)) {
            // Primitives, String, Boolean, Character and Number subclasses are read as
            // JsonPrimitive elements, e.g. "[1,2]" with Integer.class gives [1, 2].
            Type type = new TypeToken<ArrayList<JsonPrimitive>>() {
            }.getType();
            ArrayList<JsonPrimitive> jsonArray = GSON.fromJson(json, type);
            for (JsonPrimitive jsonPrimitive : jsonArray) {
                res.add(GSON.fromJson(jsonPrimitive, clazz));
            }
        } else {
            // Every other class needs each element to be a JSON object such as {"ctl":1}, which is
            // then mapped onto clazz.
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonArray = GSON.fromJson(json, type);
            for (JsonObject jsonObject : jsonArray) {
                res.add(GSON.fromJson(jsonObject, clazz));
            }
        }

        return res;
    }
}
