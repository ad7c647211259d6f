/*
 * Serves as InfoWindowManager's provider source, turning a string id into a new info-window
 * provider built with the stored context; each of the three id constants selects one provider
 * class.
 */
package app.map.overlay4;

import android.content.Context;

import com.didiglobal.limo.map.infowindow.NormalInfoWindow;
import com.didiglobal.limo.map.infowindow.OnServiceInfoWindow;
import com.didiglobal.limo.map.infowindow.WaitInfoWindow;

import map.plugin.InfoWindowManager;

public class InfoWindowFactory implements InfoWindowManager.InfoWindowProviderSource {


    private Context context;

    public static final String NORMAL_TIME = "normal_time";
    public static final String NORMAL_INFO = "normal_info";
    public static final String NORMAL_PRICE = "normal_price";


    public InfoWindowFactory(Context context) {
        this.context = context;
    }


    @Override
    public InfoWindowManager.InfoWindowProvider createProvider(String id) {

        // Switching on a String throws NullPointerException when id is null.
        switch (id){
            case NORMAL_TIME:
                return new WaitInfoWindow(context);
            case NORMAL_INFO:
                return new NormalInfoWindow(context);
            case NORMAL_PRICE:
                return new OnServiceInfoWindow(context);

        }
        // Any id outside the three constants falls through to here and gets null, so callers must
        // handle a missing provider; each matching id builds a fresh instance.
        return null;
    }




}
