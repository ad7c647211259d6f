/*
 * Subclasses rg_api_callback without overrides, so all callback behavior is inherited unchanged.
 */
package app.navi.camera;

import com.didi.hawiinav.swig.rg_api_callback;

public class RgCallbackImpl extends rg_api_callback {


    public RgCallbackImpl() {
    }
}
