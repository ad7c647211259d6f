// Stand-in for the maker's navigation SDK type (not served by any registry): what moves the camera
// that the auto camera animates.
package com.didi.navi.core.auto;

import app.map.animation.BaseAnimator;

public interface OnMapAutoCameraExecutor {
    void checkParam(MapAutoCameraDescriptor descriptor);

    void executeAction(MapAutoCameraDescriptor descriptor, BaseAnimator.AnimationCallback callback);

    MapAutoCameraDescriptor getContextParam();
}
