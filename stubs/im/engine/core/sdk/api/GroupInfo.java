// Stand-in for the IM engine SDK's GroupInfo type, which the app only passes along.
package im.engine.core.sdk.api;

public class GroupInfo {
}
