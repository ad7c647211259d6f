/*
 * Keeps the static sunrise and sunset hours in DayNight current for the day. updateTwilight first
 * reads a preference entry written today. On a miss it calls the native calculation and, if
 * ApolloHawaii allows, posts a protobuf request on a MapTask. The background step posts the
 * request and parses the reply. The completion step turns "HH:mm" times into fractional hours,
 * adds configured offsets, sets DayNight and stores the values, so later calls that day hit the
 * cache.
 */
package app.navi.camera;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.didi.hawaii.basic.HWSharedPreference;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.task.MapTask;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.common.DayNight;
import com.didi.map.constant.HostConstant;
import com.didi.map.outer.model.LatLng;

import navi.route.dynamic.NavigationGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TwilightCalculator {
    
    // Converts "HH:mm" into fractional hours.
    public static double parseHourMinute(String hourMinute) {
        // Input that does not split into exactly two parts returns 0.0, as with "06:30:00";
        // "06:45" gives 6 + 45/60 = 6.75.
        double hour = 0, minute = 0;
        try {
            String[] strings = hourMinute.split(":");
            if (strings != null && strings.length == 2) {
                // If only the minute fails to parse, the hour already read is kept. Only
                // NumberFormatException is caught, so hourMinute must be non-null.
                hour = Integer.parseInt(strings[0]);
                minute = Integer.parseInt(strings[1]);
            }
        } catch(NumberFormatException n) {
            n.printStackTrace();
        }
        return hour + minute/60.0;
    }
    
    public static void updateTwilight(LatLng start) {
        // Only the exact (-1, -1) pair skips the update.
        if (start != null && start.latitude == -1 && start.longitude == -1) {
            return;
        }
        
        // A hit means today's values are already in DayNight, so nothing else runs. On a miss the
        // native calculation is called before the network reply can later overwrite DayNight.
        if (!loadTwilightCache()) {
            DayNight.calculateTwilightFromNative(start);
            if (ApolloHawaii.getTwilightFromNet()) {
                requestTwilightFromNet(start);
            }
        }
    }
    
    // Cache format: "date,sunrise,sunset,extra"; only used when written today.
    public static boolean loadTwilightCache() {
        boolean loaded = false;
        SharedPreferences preferences = HWSharedPreference.getSharePreference();
        if (preferences != null) {
            String value = preferences.getString("twilightTime", null);
            if (value != null) {
                String[] strings = value.split(",");
                // The first field is compared with formatToday's string. Fields one and two become
                // DayNight.sRise and sSunset, and the fourth field is not read here.
                if (strings[0] != null && strings[0].equals(formatToday())) {
                    loaded = true;
                    DayNight.sRise = Double.valueOf(strings[1]);
                    DayNight.sSunset = Double.valueOf(strings[2]);
                    HWLog.info(1, "navisdk", "calculateTwilightFromCache:  DayNight.sRise  : " + DayNight.sRise + " DayNight.sSunset : " + DayNight.sSunset);
                }
            }
        }
        return loaded;
    }
    
    public static String getTodayKey() {
        return formatToday();
    }
    
    public static void requestTwilightFromNet(LatLng start) {
        String weatherUrl = HostConstant.getTwilightUrl();
        try {
            // routeKey is sent as the city id and driverTicket fills setTicket; both coordinates
            // are narrowed to float.
            String cityId = NavigationGlobal.routeKey;
            String ticket = NavigationGlobal.driverTicket;
            WeatherProto.Location2 location = WeatherProto.Location2
                    .newBuilder()
                    .setLatitude((float) start.latitude)
                    .setLongitude((float) start.longitude)
                    .build();
    
            WeatherProto.Request   requestWeather = WeatherProto.Request.newBuilder()
                    .setCityId(cityId)
                    .setTicket(ticket)
                    .setReqType(WeatherProto.ReqType.ByGeo)
                    .setLocation(location)
                    .build();
    
            // execute puts the URL at index 0 and the request bytes at index 1, matching how
            // doInBackground reads params, so the two must stay in step.
            MapTask mapTask = new MapTask() {
                @Override
                public Object doInBackground(Object[] params) {
                    Object result = null;
                    try {
                        byte[] requestB = (byte[]) (params[1]);
                        String weatherUrl = (String) (params[0]);
                        NetUtil.NetResponse response = NetUtil.doPost(weatherUrl, requestB);
                        // An empty reply and a parse failure both leave result null, which
                        // onPostExecute treats as no update.
                        if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
                            Log.w("navsdk", "doPost failed:" + weatherUrl);
                        } else {
                            result = WeatherProto.Response.parseFrom(response.bytResponse);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }
        
                @Override
                public void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    WeatherProto.Response weatherResponse = (WeatherProto.Response) o;
                    // Only a reply with error code 0 is used, and only its first sunrise and
                    // sunset entries.
                    if (weatherResponse != null && weatherResponse.getErrCode() == 0) {
                        String sunrise = weatherResponse.getWeatherData().getSunrise(0);
                        String sunset = weatherResponse.getWeatherData().getSunset(0);
                        String dateStr = weatherResponse.getWeatherData().getDate();
                        if (!TextUtils.isEmpty(sunrise) &&
                            !TextUtils.isEmpty(sunset)) {
                            double sunsetExtra = 0, sunriseExtra = 0;
                            try {
                                // The extras are minutes turned into hours and parsed in order. A
                                // bad sunset value still keeps the sunrise extra, while a bad
                                // sunrise value leaves both at zero. For example, sunrise "06:30"
                                // with extra "15" gives 6.5 + 0.25 = 6.75.
                                sunriseExtra = Double.valueOf(ApolloHawaii.getSunriseExtra()) / 60.0;
                                sunsetExtra = Double.valueOf(ApolloHawaii.getSunsetExtra()) / 60.0;
                                HWLog.info(1, "navisdk", "calculateTwilightFromNet:  sunsetExtra  : " + sunsetExtra + " sunriseExtra : " + sunriseExtra);
                            } catch(NumberFormatException e) {
                                e.printStackTrace();
                            }
                            DayNight.sRise = parseHourMinute(sunrise) + sunriseExtra;
                            DayNight.sSunset = parseHourMinute(sunset) + sunsetExtra;
                            HWLog.info(1, "navisdk", "calculateTwilightFromNet:  DayNight.sRise  : " + DayNight.sRise + " DayNight.sSunset : " + DayNight.sSunset);
                            SharedPreferences preferences = HWSharedPreference.getSharePreference();
                            if (preferences != null) {
                                String todayKey = getTodayKey();
                                double rise    = DayNight.sRise;
                                double sunsetValue  = DayNight.sSunset;
                                SharedPreferences.Editor editor = preferences.edit();
                                // The entry is keyed by today's local date rather than the server
                                // date, so loadTwilightCache accepts it until local midnight.
                                editor.putString("twilightTime", todayKey + "," + rise + "," + sunsetValue + "," + dateStr);
                                editor.commit();
                            }
                        }
                    }
                }
            };
    
            mapTask.execute(weatherUrl, requestWeather.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String formatToday() {
        try {
            Date today = new Date();
            // A fresh instance per call avoids sharing the non-thread-safe SimpleDateFormat; the
            // default time zone decides where the day boundary falls.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.format(today);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
