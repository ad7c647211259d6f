/*
 * Exposes a status, takes a timestamp and a list of route cards, and defines the int constants 0,
 * 1 and 2.
 */
package mainpage.scene.data;

import app.map.flow.route.RouteData;

import java.util.List;

public interface SceneParams {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;


    public int getStatus();

    public void setTimestamp(long sTimes);

    public void setCards(List<RouteData> cards);
}
