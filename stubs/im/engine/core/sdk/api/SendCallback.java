// Stand-in for the IM engine SDK's send callback, which the app only passes along.
package im.engine.core.sdk.api;

public interface SendCallback {
}
