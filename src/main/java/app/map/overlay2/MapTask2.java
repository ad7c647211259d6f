/*
 * Unit of work for RenderQueue. It holds a type code with optional double parameters, an urgency
 * flag that flushTasks honours, an optional runnable and an optional lifecycle callback. execute
 * fires onStart, hands the task to the listener and returns isReady, which decides whether
 * runNextTask removes it. The no-argument constructor leaves type 0, which matches none of the
 * constants.
 */
package app.map.overlay2;

/**
 * <p><b>Description:</b> map task<br>
 */
public class MapTask2 {


    public MapTask2(){}

    public boolean isReady(){
        return true;
    }

    /**
     * The listener is called even when isReady is false. Such a task stays at the head of the
     * queue and runs again on the next runNextTask.
     */
    public boolean execute(RenderQueue.TaskListener listener) {
        if (callback != null){
            callback.onStart();
        }

        boolean result=isReady();

        listener.onTaskExecuted(this);
        return result;
    }

    public void notifyCancel() {
        if (callback != null){
            callback.onCancel();
        }
    }

    public void notifyFinish(){
        if (callback != null){
            callback.onFinish();
        }
    }

    public MapTask2(final Runnable runnable) {
        this.type = TYPE_RUNNABLE;
        this.runnable=runnable;
    }

    public MapTask2(int type, double[] args) {
        this(type, args, false);
    }

    public MapTask2(int type, double[] args, boolean urgent) {
        this.type = type;
        this.params = args;
        this.urgent = urgent;
    }

    public int type;

    public static final int TYPE_NOOP = 1;

    public static final int TYPE_FLUSH = 2;

    public static final int TYPE_TRANSLATE = 3;

    public static final int TYPE_RUNNABLE = 6;

    public static final int TYPE_CHECK = 104;

    public double[] params;

    public boolean urgent;

    public long timeoutMillis=-1;

    /**
     * These instances are shared, so a callback set on one applies to every use of it.
     */
    public static final MapTask2 NOOP_TASK = new MapTask2(TYPE_NOOP, null);

    /**
     * urgent, so it is kept when pending tasks are flushed
     */
    public static final MapTask2 FLUSH_TASK = new MapTask2(TYPE_FLUSH, null, true);

    public static final MapTask2 CHECK_TASK = new MapTask2(TYPE_CHECK, null);

    public boolean finished=false;

    public Runnable runnable;

    public TaskCallback callback;

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }
}
