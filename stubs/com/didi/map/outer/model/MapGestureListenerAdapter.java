// Stand-in for the in-house map SDK's gesture listener adapter: handles no gesture (each callback
// answers false), so a subclass overrides only the callbacks it wants.
package com.didi.map.outer.model;

import app.map.overlay3.MapGestureListener;

public class MapGestureListenerAdapter implements MapGestureListener {
    @Override
    public boolean onSingleTap(float xPosition, float yPosition) {
        return false;
    }

    @Override
    public boolean onDoubleTap(float xPosition, float yPosition) {
        return false;
    }

    @Override
    public boolean onDown(float xPosition, float yPosition) {
        return false;
    }

    @Override
    public boolean onUp(float xPosition, float yPosition) {
        return false;
    }

    @Override
    public boolean onLongPress(float xPosition, float yPosition) {
        return false;
    }

    @Override
    public boolean onScroll(float xPosition, float yPosition) {
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onMapStable() {
    }
}
