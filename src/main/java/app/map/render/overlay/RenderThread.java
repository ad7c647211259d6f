/*
 * Runs a background thread that, when given a context flag, creates an EGL context sharing
 * share_context and binds it to a 1x1 pbuffer, then polls the host MapView2 until quit. While not
 * paused it checks the host every 160 ms, looping without sleep while the host reports loading,
 * and calls onMapReady once after loading first goes true then false. pause, resumeRender and quit
 * set volatile flags and notifyAll on this thread's monitor; the task given to quit runs on this
 * thread after the loop ends.
 */
package app.map.render.overlay;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import map.control.FrameCallback;

public class RenderThread extends Thread {
  public EGL10 egl;
  public EGLContext eglContext;
  public EGLDisplay display;
  public EGLConfig config;

  /**
   * Weak reference, so the thread does not keep the view reachable; once it is collected
   * checkHostReady returns false and the loop just sleeps.
   */
  public WeakReference<MapView2> hostRef;

  public Runnable pendingTask;
  public boolean hasContext;

  public volatile boolean finished;
  public volatile boolean paused;

  public boolean wasReady;
  public boolean notifiedReady;

  public RenderThread(EGL10 egl, EGLContext share_context, EGLDisplay display, EGLConfig config,
           MapView2 parent, boolean hasContext) {
    super("texture");

    this.finished = false;
    this.paused = false;
    this.pendingTask = null;

    this.wasReady = false;
    this.notifiedReady = false;

    this.egl = egl;
    this.display = display;
    this.config = config;

    this.hostRef = new WeakReference<>(parent);

    this.hasContext = hasContext;
    if (hasContext) {
      // EGL_CONTEXT_CLIENT_VERSION = 2, EGL_NONE
      int[] attr = new int[]{12440, 2, 12344};
      this.eglContext = egl.eglCreateContext(display, config, share_context, attr);
    }
  }

  /**
   * Returns host.isLoading(); wasReady latches on the first true, and the first false after that
   * fires onMapReady once, guarded by notifiedReady.
   */
  private boolean checkHostReady() {
    MapView2 host = hostRef != null ? hostRef.get() : null;
    if (host == null) {
      return false;
    }

    final boolean ready = host.isLoading();
    if (!wasReady) {
      if (ready) {
        wasReady = true;
      }
    }
    if (wasReady && !ready && !notifiedReady) {
      // 地图首次变成ready状态，回调listener
      FrameCallback l = host.getListener();
      if (l != null) {
        l.onMapReady();
      }
      notifiedReady = true;
    }

    return ready;
  }

  public void pause() {
    paused = true;
  }

  /**
   * The task is stored before finished is set, and notifyAll wakes a paused wait so the loop can
   * end.
   */
  public void quit(Runnable pendingTask) {
    this.pendingTask = pendingTask;
    finished = true;
    synchronized (this) {
      this.notifyAll();
    }
  }

  public void resumeRender() {
    paused = false;
    synchronized (this) {
      this.notifyAll();
    }
  }

  @Override
  public void run() {
    if (hasContext) {
      // 1x1 pbuffer: EGL_WIDTH, EGL_HEIGHT, EGL_TEXTURE_TARGET = EGL_NO_TEXTURE,
      // EGL_TEXTURE_FORMAT = EGL_NO_TEXTURE, EGL_NONE
      int[] pbuffer_attrib_list = {12375, 1, 12374, 1, 12417, 12380, 12416, 12380, 12344};
      EGLSurface pbuffer_surface = egl.eglCreatePbufferSurface(display, config,
          pbuffer_attrib_list);
      egl.eglMakeCurrent(display, pbuffer_surface, pbuffer_surface, eglContext);
    }

    while (!finished) {
      if (!paused) {
        // 地图加载中，不休眠继续检查
        if (checkHostReady()) {
          continue;
        }
        try {
          Thread.sleep(160);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          e.printStackTrace();
        }
      } else {
        try {
          synchronized (this) {
            // Flags are rechecked under the lock that quit and resumeRender notify on, so a
            // wake-up between the check and wait is not lost.
            if (paused && !finished) {
              this.wait();
            }
          }
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          e.printStackTrace();
        }
      }
    }

    if (pendingTask != null) {
      pendingTask.run();
      pendingTask = null;
    }
  }
}
