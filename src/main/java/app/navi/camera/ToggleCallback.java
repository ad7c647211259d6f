/*
 * Answers the native library's toggle lookups. It turns the key bytes into a String with the
 * platform default charset, looks it up in ToggleManager and wraps the entry in an
 * ExperimentToggle.
 */
package app.navi.camera;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

import com.didi.hawiinav.swig.ApolloCallBack;
import com.didi.hawiinav.swig.ApolloToggle;

public class ToggleCallback extends ApolloCallBack {
    /**
     * Native address of this callback, handed to the library by ApolloRegistry.
     */
    public long getPointer() {
        return ApolloCallBack.getCPtr(this);
    }

    @Override
    public ApolloToggle getToggle(byte[] keyData) {
        if (keyData == null) {
            return null;
        }
        ConfigEntry entry = ToggleManager.lookup(new String(keyData));
        // If the lookup yields null, a toggle is still returned, and its allow() returns false.
        return new ExperimentToggle(entry);
    }
}
