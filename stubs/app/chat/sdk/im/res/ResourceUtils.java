// Stand-in for the IM engine SDK's resource helper (not served): strings and drawables of the app's resources.
package app.chat.sdk.im.res;

import app.sdk.chat.core.api.ImSdk;

public class ResourceUtils {
    public static String getString(int id) {
        return ImSdk.getContext().getString(id);
    }

    /** The drawable shown for an id (this engine has no skins, so the id itself). */
    public static int getDrawableId(int id) {
        return id;
    }
}
