package taldato.view;

/**
 * 可管理生命周期
 */
public interface TaldaToLifecycle {

    /**
     * Shared by TaldaToMapView and TaldaToMapHost, so both expose the same lifecycle calls.
     */
    void release();

    void onPause();

    void onResume();
}
