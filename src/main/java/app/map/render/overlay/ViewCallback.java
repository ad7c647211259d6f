/*
 * Lets a view-layer listener receive the MapCamera when the target changes.
 */
package app.map.render.overlay;

/**
 * View层回调的接口。
 */
public interface ViewCallback {

  void onTargetChanged(MapCamera camera);
}
