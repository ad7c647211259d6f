// Stand-in for the IM engine SDK's business-message callback, which the app only passes along.
package im.engine.core.sdk.message.business;

public interface BusinessCallback {
}
