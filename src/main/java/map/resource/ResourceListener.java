/*
 * Reports the start, success with content bytes, or failure of loading a URL.
 */
package map.resource;

public interface ResourceListener {
  /**
   * 开始进行资源加载
   */
  void onLoadStart(String url);

  /**
   * 资源加载成功
   */
  void onLoaded(String url, byte[] content);

  /**
   * 资源加载失败
   */
  void onFailed(String url);
}
