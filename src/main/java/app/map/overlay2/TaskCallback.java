package app.map.overlay2;

/**
 * <p> Description: a loose callback get as before or after</p>
 */
public interface TaskCallback {

    /**
     * Called from flushTasks when a non-urgent task is dropped, and onFinish is not called for it.
     */
    void onCancel();

    /** after task is done */
    void onFinish();

    /**
     * <p> Description: before execute invoked</p>
     */
    void onStart();

}
