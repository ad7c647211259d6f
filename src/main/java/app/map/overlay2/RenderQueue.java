/*
 * Queues map tasks and runs a render thread. Once per frame the thread sends FLUSH_TASK to the
 * listener, reports when camera changes stop, and blocks while paused. Producers add tasks under
 * taskLock and wake the thread through wakeQueue. runNextTask executes the head task outside the
 * lock and removes it once it succeeds. flushTasks keeps urgent tasks and cancels the rest.
 */
package app.map.overlay2;

import com.didi.map.core.base.OnMapStabledListener;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.map.render.overlay.Marker2;
import app.map.render.overlay.MapCamera;
import app.map.render.overlay.ViewCallback;

/**
 * 渲染逻辑
 */
public class RenderQueue implements ViewCallback, Marker2 {

    /**
     * all task holder
     */
    public ArrayList<MapTask2> pendingTasks = new ArrayList();

    /**
     * task锁
     */
    public final Object taskLock = new Object();

    /**
     * task execute listener
     */
    public TaskListener listener;

    /**
     * task swap buffer
     */
    public ArrayList<MapTask2> swapTasks = new ArrayList();

    /**
     * 延迟的task
     */
    public ArrayList<MapTask2> deferredTasks = new ArrayList();
    /**
     * 渲染FPS
     */
    public int fps = 60;

    /*
     * paused
     * */
    public boolean paused;

    /**
     * pause lock
     */
    public final Object pauseLock = new Object();

    public OnMapStabledListener stableListener;

    public volatile  boolean mapChanging;

    /**
     * Each entry lets one poll in the render loop return at once instead of waiting up to 100 ms.
     */
    public LinkedBlockingQueue<Object> wakeQueue;

    /**
     * the time of the last camera change
     */
    public volatile long lastDrawTime;

    /**
     * 渲染线程
     */
    public RenderThread renderThread;

    public RenderQueue(TaskListener listener){
        this.listener=listener;
        wakeQueue=new LinkedBlockingQueue<>();
    }

    public int getFps() {
        return this.fps;
    }

    public void setStableListener(OnMapStabledListener listener) {
        this.stableListener = listener;
    }

    @Override
    public void onTargetChanged(MapCamera camera) {
        // Every camera change restarts the 500 ms quiet window checked by the render loop.
        this.mapChanging = true;
        this.lastDrawTime = System.currentTimeMillis();
    }

    /**
     * Collapses trailing translate tasks behind the head task into one by summing offsets, so a
     * pending (3,4) behind the head plus a new (1,-2) becomes a single (4,2). enqueue takes
     * taskLock again, which is reentrant.
     */
    public void mergeTranslation(double x, double y) {
        synchronized (taskLock) {
            while (this.pendingTasks.size() > 1 && ((MapTask2)this.pendingTasks.get(this.pendingTasks.size() - 1)).type == MapTask2.TYPE_TRANSLATE) {
                MapTask2 t = (MapTask2)this.pendingTasks.remove(this.pendingTasks.size() - 1);
                x += t.params[0];
                y += t.params[1];
            }
            enqueue(new MapTask2(MapTask2.TYPE_TRANSLATE, new double[]{x , y }));
        }
    }

    /**
     * <p>Description: set refresh rate</p>
     */
    public void setFps(int fps) {
        // Ignoring zero and negative values keeps the 1000 / fps division in
        // getFrameIntervalMillis valid.
        if (fps <= 0) {
            return;
        }

        this.fps = fps;
    }

    public class RenderThread extends Thread {

        public volatile boolean running;

        public RenderThread() {
            super("render");
        }

        @Override
        public synchronized void start() {
            // The flag is set before the thread starts, so the loop's first check sees true.
            this.running = true;
            super.start();
        }

        public void destroy() {
            this.running = false;
        }

        @Override
        public void run() {
            while (this.running ) {
                try {
                    wakeQueue.poll(100, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The same shared FLUSH_TASK goes to the listener on every pass, whether or not
                // tasks are pending.
                listener.onTaskExecuted(MapTask2.FLUSH_TASK); //fire flush


                // Example: a change at t=1000 leaves the flag set at t=1400, and onStable fires on
                // the first pass after t=1500.
                if (mapChanging&& System.currentTimeMillis() - lastDrawTime > 500) {
                    mapChanging = false;
                    if (stableListener != null) {
                        stableListener.onStable();
                    }
                }

                try {
                    Thread.sleep(getFrameIntervalMillis());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
                synchronized (pauseLock) {
                    // Blocks until resume or stopRenderThread calls notifyAll on pauseLock.
                    // running is checked too, so a stopped thread does not wait.
                    if (paused && running) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * new task add
     */
    public void enqueue(MapTask2 task) {
        synchronized (this.taskLock) {
            // Past 200 pending tasks the whole backlog is dropped without notifyCancel, and then
            // the new task is added.
            if (this.pendingTasks.size() > 200) {
                this.pendingTasks.clear();
            }
            this.pendingTasks.add(task);
        }
        this.wakeRenderThread();
    }

    public void syncRenderThread() {
        RenderThread thread = this.renderThread;
    }

    public boolean runNextTask() {
        // 每次只处理一个task
        MapTask2 task = null;
        // Only the head is read under the lock. It runs outside the lock, so enqueue is not
        // blocked meanwhile.
        synchronized (taskLock) {
            if (!pendingTasks.isEmpty()) {
               task = pendingTasks.get(0);
            } else {
                return false;
            }
        }

            if (task != null) {
                if (task.execute(listener)) {
                    task.notifyFinish();
                    // remove matches by identity. If flushTasks dropped the task in the meantime,
                    // nothing is removed.
                    synchronized (taskLock) {
                        pendingTasks.remove(task);
                    }
                }
            }

            synchronized (taskLock) {
                if (!pendingTasks.isEmpty()) {
                    return true;
                } else {
                    return false;
                }
            }
    }

    /**
     * keeps urgent tasks and cancels all others
     */
    public void flushTasks() {
        // Example: pending [A, FLUSH_TASK, B] becomes [FLUSH_TASK], and A and B get onCancel.
        boolean needSwap = false;
        synchronized (taskLock) {
            deferredTasks.clear();
            swapTasks.clear();

            for (MapTask2 task : pendingTasks) {
                if (task.urgent) {
                    swapTasks.add(task);
                    needSwap = true;
                } else {
                    deferredTasks.add(task);
                }
            }

            pendingTasks.clear();

            // The swap reuses the emptied old list as the next buffer. With no urgent task,
            // pendingTasks simply stays empty.
            if (needSwap) {
                ArrayList<MapTask2> cache = pendingTasks;
                pendingTasks = swapTasks;
                swapTasks = cache;
            }

            if (deferredTasks.size() > 0) {
                for (MapTask2 task : deferredTasks) {
                    // Cancel callbacks run while taskLock is held. Enqueueing from them works
                    // because the lock is reentrant.
                    task.notifyCancel();
                }
            }
        }
    }

    /**
     * frame interval derived from the fps, at least one millisecond
     */
    public long getFrameIntervalMillis() {

        // Integer division: 60 fps gives 16 ms, and above 1000 fps the quotient 0 becomes 1.
        long time = 1000 / this.fps;
        return time == 0L ? 1L : time;
    }

    public boolean hasPendingTasks() {
        synchronized (this.taskLock) {
            if (!this.pendingTasks.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void pause() {
        this.paused = true;
    }

    public void wakeRenderThread() {
        try {
            wakeQueue.put(MapTask2.FLUSH_TASK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void resetFps() {
        this.fps = 60;
    }

    public void resume() {
        // After the thread is unblocked, flushTasks cancels the pending non-urgent tasks.
        this.paused = false;
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
        flushTasks();
    }

    public void startRenderThread() {
        if (renderThread == null) {
            renderThread = new RenderThread();
            renderThread.start();
        }
    }

    public void stopRenderThread() {
        if (renderThread != null) {
            // Waking a paused thread lets it see running as false and leave its loop.
            renderThread.destroy();
            synchronized (pauseLock) {
                pauseLock.notifyAll();
            }
            renderThread = null;
        }
    }

    public interface TaskListener {
        /**
         * <p>Description: on task executed by custom render thread</p>
         * {@link RenderQueue#runNextTask()}
         */
        void onTaskExecuted(MapTask2 task);
    }
}
