/*
 * Declares marker overlay actions: showing a walk guide, attaching a view to an item's marker or
 * removing it, and clearing items.
 */
package e.g.j.k.h.e.overlay;

import android.view.View;

import e.g.j.k.d.walk.WalkParams;

public interface MarkerController<T> extends PaddingController {
    void showWalkGuide(WalkParams params);
    void addItem(T key);
    void addItemWithView(T key, View view);
    void removeItem(T key);
    void clearItems();
}
