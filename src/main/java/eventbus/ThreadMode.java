/*
 * Four delivery modes a subscriber method can declare.
 */
package eventbus;

public enum ThreadMode {

    PostThread,

    MainThread,

    BackgroundThread,

    Async,
}
