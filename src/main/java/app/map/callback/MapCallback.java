/*
 * Callback contract carrying an integer code with a message, plus three named integer state
 * constants.
 */
package app.map.callback;

/**
 * 地图回调接口
 */
public interface MapCallback {
    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE = 3;

    void onResult(int code, String message);
}
