package app.navi.camera;

import app.toggle.AbTestParams;

import com.didi.hawiinav.swig.ApolloExperiment;

public class ExperimentParamReader extends ApolloExperiment {
    public AbTestParams paramSource = null;

    public ExperimentParamReader(AbTestParams source) {
        this.paramSource = source;
    }

    /**
     * Returns null when the key or the parameter source is missing. Key bytes are decoded with the
     * platform default charset.
     */
    public <T> T parseParam(byte[] keyData, T defaultValue) {
        if (keyData == null || this.paramSource == null) {
            return null;
        }
        return this.paramSource.getParam(new String(keyData), defaultValue);
    }

    @Override
    public float getParam(byte[] keyData, float defaultValue) {
        return parseParam(keyData, Float.valueOf(defaultValue)).floatValue();
    }

    @Override
    public int getParam(byte[] keyData, int defaultValue) {
        return parseParam(keyData, Integer.valueOf(defaultValue)).intValue();
    }
}
