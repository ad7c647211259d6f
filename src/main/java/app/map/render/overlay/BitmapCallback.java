package app.map.render.overlay;

import android.graphics.Bitmap;

import app.map.line.MapItem;

/**
 * Receives the bitmap together with the MapItem it was read for.
 */
public interface BitmapCallback {
  /**
   * 纹理读取成功回调的接口。
   *
   * @param bitmap   纹理信息
   * @param metaData 对应的metaData
   */
  void onBitmapReady(Bitmap bitmap, MapItem metaData);
}
