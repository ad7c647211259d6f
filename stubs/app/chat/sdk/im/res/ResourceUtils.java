// Stand-in for the IM engine SDK's resource helper (not served): strings and drawables of the app's resources.
package app.chat.sdk.im.res;

import app.sdk.chat.core.api.ImSdk;

public class ResourceUtils {
    public static String getString(int id) {
        return ImSdk.getContext().getString(id);
    }
}
