package app.map.track;

import app.map.overlay3.Marker2;

import java.util.List;

/**
 * In TrackPlayer, addPoint jumps and drops queued points, while addPoints queues points for
 * animation.
 */
public interface TrackController {
  /**
   * 初始化配置并启动工作线程
   */
  void start(TrackPoint config, DepartureManager startPoint);

  /**
   * 添加轨迹数据
   */
  void addPoint(DepartureManager point, boolean first);

  /**
   * 追加点
   */
  void addPoints(List<DepartureManager> points);

  /**
   * 销毁当前 Worker，使用 Worker 必须保证手动释放
   */
  void destroy();

  /**
   * 获取 Marker 对象
   */
  Marker2 get();
}
