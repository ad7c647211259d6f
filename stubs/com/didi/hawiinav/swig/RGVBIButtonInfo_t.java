// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGVBIButtonInfo_t {
    private int[] buttonTitle;
    private int buttonType;
    private int buttonValue;
    private int[] buttonPicUrl;

    public int[] getButtonTitle() {
        return buttonTitle;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getButtonValue() {
        return buttonValue;
    }

    public int[] getButtonPicUrl() {
        return buttonPicUrl;
    }
}
