/*
 * Sends a navigation map event to ClickStatistics with whichever map fields are non-null, and
 * drops it when the event or map name is null. NAV_NET_FAILED and NAV_NET_SUCCESS go out only
 * while their MapApolloHawaii switches are on; other names always pass.
 */
package map.gesture;

import com.didi.map.MapApolloHawaii;

import java.util.HashMap;

import map.ClickStatistics;

public class NavEventLogger {
    public static void reportMapEvent(String eventName, String mapName, String mapDetail, String mapUrl, int request_scene) {
        if (eventName != null && mapName != null) {
            if (!eventName.equals("NAV_NET_FAILED") || MapApolloHawaii.isOmegaNetFailed()) {
                if (!eventName.equals("NAV_NET_SUCCESS") || MapApolloHawaii.isOmegaNetSuccess()) {
                    // Any Exception or Error raised while building or tracking the event is
                    // printed and swallowed, so reporting never fails the caller.
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        if (mapName != null) {
                            map.put("map_name", mapName);
                        }
                        if (mapDetail != null) {
                            map.put("map_detail", mapDetail);
                        }
                        if (mapUrl != null) {
                            map.put("map_url", mapUrl);
                        }
                        // This depends on mapUrl, not on request_scene, so the scene is left out
                        // whenever the URL is null.
                        if (mapUrl != null) {
                            map.put("map_req_scene", Integer.valueOf(request_scene));
                        }
                        ClickStatistics.trackEvent(eventName, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                }
            }
        }
    }
}
