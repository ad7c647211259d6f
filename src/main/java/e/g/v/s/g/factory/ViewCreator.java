/*
 * Builds a BaseBubble subclass by reflection through its public constructor taking a ViewGroup,
 * passing parent as that argument.
 */
package e.g.v.s.g.factory;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

import map.bubble.BaseBubble;

public class ViewCreator {

    public static <T extends BaseBubble> T createView(Class<T> tClass,
                                                        ViewGroup parent) {
        // A null class or parent yields null.
        if (tClass == null || parent == null) return null;
        T view = null;
        try {
            Constructor<T> constructor = tClass.getConstructor(ViewGroup.class);
            view = constructor.newInstance(parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

}
