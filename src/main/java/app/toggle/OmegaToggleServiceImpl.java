/*
 * Adapts the static ToggleManager to an SDK toggle-service interface. Adding a listener wraps the
 * caller's listener in a StateChangeListener that forwards each state change. getParams reads one
 * parameter of a named toggle's config entry, and allow reports whether a named toggle is enabled.
 */
package app.toggle;

import com.didichuxing.omega.sdk.init.impl.IOmegaToggleService;

import app.toggle.AbTestParams;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

import toggle.events.StateChangeListener;

public class OmegaToggleServiceImpl implements IOmegaToggleService {
    @Override
    public void addToggleStateChangeListener(final ToggleStateChangeListener toggleListener) {
        ToggleManager.addStateChangeListener(new StateChangeListener() {
            @Override
            public void onStateChanged() {
                // The null check runs inside the wrapper, so a null listener is still registered,
                // and its wrapper does nothing on each change.
                if (toggleListener != null) {
                    toggleListener.onStateChanged();
                }
            }
        });
    }

    @Override
    public void removeToggleStateChangeListener(ToggleStateChangeListener toggleListener) {

    }

    @Override
    public <T> T getParams(String toggleName, String name, T def) {
        ConfigEntry entry = ToggleManager.getEntry(toggleName);
        // Falls back to the caller's default at each missing step, first when no entry exists for
        // the toggle name and then when the entry has no parameters; for example, getParams("x",
        // "n", 5) returns 5 when x has no entry.
        if (entry == null) {
            return def;
        }
        AbTestParams params = entry.getParams();
        if (params == null) {
            return def;
        }

        // Only when both lookups succeed does the parameter set decide the value, and the default
        // is passed along for it to use.
        return params.getValue(name, def);
    }

    @Override
    public boolean allow(String toggleName) {
        return ToggleManager.getEntry(toggleName).isEnabled();
    }
}
