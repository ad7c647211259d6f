/*
 * onStateChanged gets one State; its paused field is an int rather than a boolean.
 */
package navi.route.dynamic;

/** Hears the guidance's traffic state: whether it is paused and the car's speed. */
public interface TrafficCallback {
    class State {
        public int paused;
        public float speed;
    }

    void onStateChanged(State state);
}
