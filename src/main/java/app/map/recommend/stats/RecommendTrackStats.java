/*
 * Provides static wrappers that report recommendation send, receive and error events, plus
 * destination-guess events, to the Omega analytics SDK. Each method that sends attributes builds a
 * new map on every call, and the class holds no state.
 */
package app.map.recommend.stats;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class RecommendTrackStats {
    public static void trackReceiveCall(){
        Omega.trackEvent("tone_p_x_home_destrecomreceive_sw_call");
    }

    public static void trackReceive(int basicBuisinessMode,int pushtop) {
        Map<String,Object> map = new HashMap<>();
        map.put("bid", basicBuisinessMode);
        map.put("pushtop", pushtop);
        // The business mode goes out under bid alongside pushtop, one event per received result.
        Omega.trackEvent("tone_p_x_home_destrecomreceive_sw", "", map);
    }

    public static void trackSend(String debugkey) {
        Map map = new HashMap();
        StringBuilder keyBuilder = new StringBuilder();
        long timeKey = System.currentTimeMillis();
        // The key is the current time in milliseconds, a plus sign, then debugkey; for example,
        // 1000 and abc give 1000+abc, and a null debugkey appends the text null.
        keyBuilder.append(timeKey).append("+").append(debugkey);
        map.put("debugKey", keyBuilder.toString());
        Omega.trackEvent("tone_p_x_home_destrecomsend_sw", "", map);
    }

    public static void trackReceiveError(String type, Object errmsg){
        Map<String,Object> map = new HashMap<>();
        // The caller's type string becomes the attribute name, so each kind of error is recorded
        // under its own key.
        map.put(type, errmsg);
        Omega.trackEvent("tone_p_x_home_destrecomreceiveerror_sw", "", map);
    }

    public static void trackSendError( boolean isCallbackError, boolean isInstall) {
        Map<String,Object> map = new HashMap<>();
        // Booleans are encoded as 2 for true and 1 for false; a callback error outside an install
        // gives callback=2 and from=1.
        map.put("callback", isCallbackError ? 2 : 1);
        map.put("from", isInstall ? 2 : 1);
        Omega.trackEvent("tone_p_x_home_destrecomsenderror_sw", "", map);
    }

    public static void trackGuessDestinationGet(){
        Omega.trackEvent("requireDig_guessDestination_get");
    }

    public static void trackGuessDestinationGetFail(String reason){
        Map<String,Object> params=new HashMap<>();
        params.put("reason",reason);
        Omega.trackEvent("requireDig_guessDestination_get_fail","",params);
    }
    public static void trackGuessDestinationRequest(){
        Omega.trackEvent("requireDig_guessDestination_request");
    }
}
