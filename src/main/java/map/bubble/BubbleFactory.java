/*
 * Builds a bubble subclass through its public constructor that takes a ViewGroup; a null argument,
 * a missing constructor or a throwing constructor yields null.
 */
package map.bubble;

import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class BubbleFactory {

    public static <T extends BaseBubble> T createBubble(Class<T> clazz, ViewGroup viewGroup) {
        if (clazz == null || viewGroup == null) {
            return null;
        }

        try {
            Constructor<T> constructor = clazz.getConstructor(ViewGroup.class);
            return constructor.newInstance(viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
