// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null or 0, whereas SWIG reads native memory.
 */
public class RGDICamera_V2_t {
    private RGDICamera_t camerasArray;
    private long cameraCount;
    private long groupId;
    private int style;

    public RGDICamera_t getCamerasArray() {
        return camerasArray;
    }

    public long getCameraCount() {
        return cameraCount;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getStyle() {
        return style;
    }
}
