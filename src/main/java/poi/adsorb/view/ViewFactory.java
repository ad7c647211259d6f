package poi.adsorb.view;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * 用来创建View的工厂类
 */
public class ViewFactory {
    /*
        指定view的实现类为BubbleView即可

        为什么要自定义泛型？
            <T extends BubbleView> 表示T的父类为 BubbleView

        为什么
            是为了T的父类必须为BubbleView，而返回类型为 T 就恰好可以与调用处返回类型一致

     */
    public static <T extends BubbleView> T createView(Class<T> cls, ViewGroup parentView) {
        if (cls == null || parentView == null){
            return null ;
        }
        T newView = null ;
        try {
            // 获取到带 ViewGroup参数的构造器
            Constructor<T> constructor = cls.getConstructor(ViewGroup.class);
            // 使用构造器生产 Instance，并传递 参数
            newView = constructor.newInstance(parentView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newView;
    }
}
