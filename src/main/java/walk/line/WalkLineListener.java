/*
 * Lets a holder pass order properties in and read the current route points out;
 * WalkNavigationController hands one out through getOverlay().
 */
package walk.line;

import com.didi.common.map.model.LatLng;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;

import java.util.List;

public interface WalkLineListener {
    // 数据回传
    void onOrderProperty(TaldaToOrderProperty orderProperty);

    /**
     * 获取路线数据
     */
    List<LatLng> getPoints();
}
