// Stand-in for the IM engine SDK's UserInfo2 type, which the app only passes along.
package im.engine.core.sdk.api;

public class UserInfo2 {
}
