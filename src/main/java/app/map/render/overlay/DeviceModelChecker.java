/*
 * Reports whether the running device's Build.MODEL matches, ignoring case, any entry of a fixed
 * list of model names filled in a static initializer.
 */
package app.map.render.overlay;

import android.os.Build;

public class DeviceModelChecker {
    /**
     * Public and non-final, so callers can replace the array; isKnownModel reads whatever it holds
     * at call time.
     */
    public static String[] knownModels;

    static {
        knownModels = new String[]{
                "GT-I9508V", "T8950", "R811", "G730-T00", "Y17t",
                "B199", "8817D", "G9250", "Nexus 5", "MI 4LTE",
                "HM NOTE 1LTETD", "8705", "5951", "A766", "A590",
                "T528W", "M8sw", "D816W", "8195", "GN705T",
                "G3588V", "Y27", "SM-G9008V", "N9109W", "S880",
                "MI NOTE LTE", "MI NOTE PRO", "LG-D802"
        };
    }

    public static boolean isKnownModel() {

        String myModel = Build.MODEL;

        for (String str : knownModels) {
            if (myModel.equalsIgnoreCase(str)) {
                return true;
            }
        }

        return false;
    }
}
