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

    public void setButtonTitle(int[] value) {
        buttonTitle = value;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int value) {
        buttonType = value;
    }

    public int getButtonValue() {
        return buttonValue;
    }

    public void setButtonValue(int value) {
        buttonValue = value;
    }

    public int[] getButtonPicUrl() {
        return buttonPicUrl;
    }

    public void setButtonPicUrl(int[] value) {
        buttonPicUrl = value;
    }
}
