/*
 * The value type of Executor and TargetThread, both defaulting to MAIN.
 */
package app.net.core.api.annotation;

/**
 * Where a callback runs: the main looper, or the worker thread that made the call.
 */
public enum ThreadType {
    MAIN,
    WORKER
}
