/*
 * Single-method callback that receives a boolean value whenever one is reported.
 */
package navi.route.dynamic;

public interface BoolListener {
    void onBoolChanged(boolean value);
}
