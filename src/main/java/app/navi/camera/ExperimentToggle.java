/*
 * Adapts a ConfigEntry to the native ApolloToggle type. The toggle is allowed only when an entry
 * exists and is enabled, and only then are its parameters exposed through an
 * ExperimentParamReader.
 */
package app.navi.camera;

import app.toggle.ConfigEntry;

import com.didi.hawiinav.swig.ApolloExperiment;
import com.didi.hawiinav.swig.ApolloToggle;

public class ExperimentToggle extends ApolloToggle {
    public ConfigEntry toggleConfig = null;

    public ExperimentToggle(ConfigEntry config) {
        this.toggleConfig = config;
    }

    @Override
    public boolean allow() {
        return this.toggleConfig != null && this.toggleConfig.isEnabled();
    }

    @Override
    public ApolloExperiment getExperiment() {
        ApolloExperiment experiment = null;
        // Returns null when the entry is absent or disabled, matching allow().
        if (this.toggleConfig != null && this.toggleConfig.isEnabled()) {
            experiment = new ExperimentParamReader(this.toggleConfig.getParams());
        }
        return experiment;
    }
}
