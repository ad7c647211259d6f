package app.map.track.route;

import app.map.overlay3.Marker2;
import app.map.track.model.RouteUpdate;

/**
 * 路径监听器
 */
public interface RouteListener {
  /**
   * 清除路径缓存
   */
  void clear();

  /**
   * 更新路径，先更新缓存中的路径，然后把点下发给对应的 Marker2 移动
   *
   * @param marker 轨迹承载者
   * @param update 轨迹更新数据
   */
  void update(Marker2 marker, RouteUpdate update);
}
