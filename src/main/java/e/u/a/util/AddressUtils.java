/*
 * Static helpers for the address screens. They compute screen size and dp/px conversions from
 * display metrics, and convert between City and BaseInfo city records, trimming a one-character
 * suffix from city names through a string resource. They also hide the soft keyboard, build debug
 * text for way points, and compare two PoiInfo lists coordinate by coordinate. The methods keep no
 * state and do not depend on each other, except that toCityInfo passes names through
 * stripCityNameSuffix.
 */
package e.u.a.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.didi.common.map.model.LatLng;
import com.sdk.address.R;

import app.address.model2.WayPointData;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import e.u.a.view.ListUtils;
import app.map.poi.route.model.City;

import java.util.ArrayList;

public class AddressUtils {
  /**
   * 获取屏幕的高度
   */
  @SuppressWarnings("deprecation")
  public static int getScreenHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // Reads the default display's height through the deprecated Display API, which is why the
    // warning is suppressed.
    return wm.getDefaultDisplay().getHeight();
  }

  @SuppressWarnings("deprecation")
  public static int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return wm.getDefaultDisplay().getWidth();
  }

  public static int dpToPx(Context context, float dp) {
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp at
    // density 2.75 gives 27.5 + 0.5 = 28.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static BaseInfo toCityInfo(City poi, Context context) {
    BaseInfo info = null;
    if (poi != null) {
      info = new BaseInfo();
      info.city_name = stripCityNameSuffix(context, poi.name);
      info.city_id = poi.cityId;
      info.lat = poi.lat;
      info.lng = poi.lng;
    }
    return info;
  }

  public static City toCityModel(BaseInfo poi) {
    // Both a non-empty name and a non-zero id are required, otherwise null is returned; poi itself
    // must be non-null because its fields are read directly, and lat/lng are narrowed from double
    // to float.
    if (!TextUtils.isEmpty(poi.city_name) && poi.city_id != 0) {
      City city = new City();
      city.cityId = poi.city_id;
      city.name = poi.city_name;
      city.lat = (float) poi.lat;
      city.lng = (float) poi.lng;
      return city;
    }
    return null;
  }

  public static String stripCityNameSuffix(final Context context, final CharSequence oneAddressCity) {
    if (!TextUtils.isEmpty(oneAddressCity)) {
      // Takes the last character and drops it only when it equals the resource string and the name
      // is longer than two characters, so a two-character name keeps its suffix; null or empty
      // input returns "".
      CharSequence cutTextString = oneAddressCity.subSequence(oneAddressCity.length() - 1, oneAddressCity.length());
      if (context.getResources().getString(R.string.poi_one_address_city).equals(cutTextString) && oneAddressCity.length() > 2)
        return oneAddressCity.subSequence(0, oneAddressCity.length() - 1).toString();
      else
        return oneAddressCity.toString();
    } else
      return "";
  }

  public static void hideKeyboard(Context ctx, View view) {
    if (ctx == null || view == null) {
      return;
    }
    InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void logPair(String key, String value) {
  }

  public static String toDebugString(ArrayList<WayPointData> points) {
    String msg = "";
    if (!ListUtils.isEmpty(points)) {
      for (WayPointData point : points) {
        if (point != null)
          msg = msg + "--------" + point.toString() + "--------";
      }
    }
    return msg;
  }

  public static boolean isSameLocations(ArrayList<PoiInfo> locations, ArrayList<PoiInfo> oldLocations) {
    // True only when both lists are non-null, non-empty, the same size, and every index pair has
    // equal LatLng; two empty lists give false, and each element's base_info must be non-null.
    if (locations != null && oldLocations != null) {
      if (!locations.isEmpty()) {
        if (locations.size() == oldLocations.size()) {
          for (int i = 0; i < locations.size(); i++) {
            LatLng latLng = new LatLng(locations.get(i).base_info.lat, locations.get(i).base_info.lng);
            LatLng oldLatLng = new LatLng(oldLocations.get(i).base_info.lat, oldLocations.get(i).base_info.lng);
            if (!latLng.equals(oldLatLng))
              return false;
          }
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 将Px值，转换Dp值
   */
  public static int pxToDp(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // The cast truncates rather than rounds, e.g. 27px at density 2.75 gives 9.8, returned as 9.
    return (int) (pxValue / scale);
  }
}
