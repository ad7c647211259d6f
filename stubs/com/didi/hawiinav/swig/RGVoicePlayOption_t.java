// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGVoicePlayOption_t {
    private RGVoicePlayTypeEnum playTypeEnum;

    public RGVoicePlayTypeEnum getPlayTypeEnum() {
        return playTypeEnum;
    }
}
