// Stand-in for the hybrid web-view SDK (not served): the answer a module hands back to the page.
package sdk.core.hybrid.bridge;

public interface CallbackFunction {
    void onCallBack(Object... args);

    default void invoke(Object... args) {
        onCallBack(args);
    }
}
