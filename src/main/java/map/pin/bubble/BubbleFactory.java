/*
 * Builds a BubbleAnimator subclass by reflection, through its public constructor taking a
 * ViewGroup. Null arguments give null, and so does any failure to find or call that constructor,
 * after the stack trace is printed.
 */
package map.pin.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * BubbleAnimator创建工厂
 */
public class BubbleFactory {

  /**
   * 通过通用的方式创建BubbleAnimator 对象
   * 
   * @param clz BubbleAnimator类
   * @param parent BubbleAnimator所在的容器
   * @return BubbleAnimator对象
   */
  public static <T extends BubbleAnimator> T create(Class<T> clz, ViewGroup parent) {
    if (clz == null) {
      return null;
    }
    if (parent == null) {
      return null;
    }
    T animator = null;
    try {
      Constructor<T> constructor = clz.getConstructor(ViewGroup.class);
      animator = constructor.newInstance(parent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return animator;
  }
}
