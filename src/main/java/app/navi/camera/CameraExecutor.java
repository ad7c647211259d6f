/*
 * Applies camera descriptors straight onto a marker instead of animating them. executeAction
 * copies the descriptor's rotation and center into the marker's options and finishes at once. It
 * also remembers the descriptor index, so getContextParam can report the marker's current
 * rotation, position, time and last applied index back to the animator.
 */
package app.navi.camera;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import app.map.animation.BaseAnimator;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;

/**
 * 管理相机动画执行器
 *
 */
public final class CameraExecutor implements OnMapAutoCameraExecutor {

    public Marker2 cameraView;

    /**
     * Index of the last applied descriptor; it stays -1 until executeAction applies one.
     */
    public int lastIndex = -1;

    public CameraExecutor(Marker2 cameraView) {
        this.cameraView = cameraView;
    }

    /**
     * 检查参数
     *
     * @param param
     */
    @Override
    public void checkParam(MapAutoCameraDescriptor param) {

    }

    /**
     * 接收动画参数执行相机操作
     *
     * @param descriptor 入参
     * @param callback 回调
     */
    @Override
    public void executeAction(MapAutoCameraDescriptor descriptor, final BaseAnimator.AnimationCallback callback) {
        // The callback is finished on both branches, so a null descriptor, a null center or a
        // missing marker still ends the step; the callback itself must not be null.
        if (descriptor != null && descriptor.center != null && cameraView != null) {
            lastIndex = descriptor.index;
            MarkerOptions2 options = cameraView.getOptions();
            options.setRotation(descriptor.rotateAngle);
            options.setPosition(descriptor.center);
            cameraView.setMarkerOptions(options);
            callback.onFinish();
        } else {
            callback.onFinish();
        }
    }

    @Override
    public MapAutoCameraDescriptor getContextParam() {
        MapAutoCameraDescriptor param = new MapAutoCameraDescriptor();
        if (cameraView == null) {
            return param;
        }
        param.rotateAngle = cameraView.getRotateAngle();
        param.center = cameraView.getPosition();
        param.endTime = System.currentTimeMillis();
        param.index = lastIndex;
        return param;
    }
}
