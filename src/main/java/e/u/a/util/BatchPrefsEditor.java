/*
 * Buffers typed preference writes in two concurrent maps keyed by name, one holding the value and
 * one the type code, then drains them into a shared SharedPreferences.Editor. Draining happens
 * either on a background HandlerThread with commit or on the caller's thread with apply. setEditor
 * and setValues must be called before any put or flush, since those paths dereference both.
 * PrefsCache does this and passes its read cache as the value map, so pending values are readable
 * before they are written. flushIfFull posts a drain once five keys are pending; postCommit posts
 * one unconditionally and then calls its listener on the worker thread.
 */
package e.u.a.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：异步可批量插入属性值的工具类<br>
 */
public class BatchPrefsEditor {
  public static final int TYPE_INT = 0;
  public static final int TYPE_LONG = 1;
  public static final int TYPE_FLOAT = 2;
  public static final int TYPE_STRING = 3;
  public static final int TYPE_BOOLEAN = 4;
  public SharedPreferences.Editor editor;
  /**
   * Set through setValues to the reader's cache; draining removes only the type entry, so a
   * flushed key's value stays in this map.
   */
  public ConcurrentHashMap<String, Object> pendingValues;
  /**
   * A key's presence here marks it as pending, and its code selects which editor put is used.
   */
  public ConcurrentHashMap<String, Integer> pendingTypes = new ConcurrentHashMap<>();
  public static BatchPrefsEditor instance;
  public static final int MAX_PENDING = 5;
  public Handler handler;

  public void setEditor(SharedPreferences.Editor editor) {
    this.editor = editor;
  }

  private void putTyped(String key, Object value, int type) {
    switch (type) {
      case TYPE_INT:
        // Every value goes through String.valueOf and is parsed back to the target type; a type
        // code outside 0–4 writes nothing.
        editor.putInt(key, Integer.parseInt(String.valueOf(value)));
        break;
      case TYPE_LONG:
        editor.putLong(key, Long.parseLong(String.valueOf(value)));
        break;
      case TYPE_FLOAT:
        editor.putFloat(key, Float.parseFloat(String.valueOf(value)));
        break;
      case TYPE_STRING:
        editor.putString(key, String.valueOf(value));
        break;
      case TYPE_BOOLEAN:
        editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(value)));
        break;
    }
  }

  /**
   * Created lazily on first call, with the null check repeated under the class lock so concurrent
   * first calls build one instance.
   */
  public static BatchPrefsEditor getInstance() {
    if (instance != null) {
      return instance;
    }
    synchronized (BatchPrefsEditor.class) {
      if (instance == null) {
        instance = new BatchPrefsEditor();
      }
    }
    return instance;
  }

  public BatchPrefsEditor() {
    // Each constructed instance starts its own named HandlerThread, and all its posted drains run
    // there one at a time.
    HandlerThread thread = new HandlerThread(BatchPrefsEditor.class.getSimpleName());
    thread.start();
    handler = new Handler(thread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // Runs on the worker thread; the listener is only called after commit has returned.
        commitPending();
        if (msg.obj != null) {
          ((OnCommitListener) msg.obj).onCommit();
        }
      }
    };
  }

  private void commitPending() {
    for (String key : ((AbstractMap<String, Integer>) pendingTypes).keySet()) {
      // The atomic remove claims the key, so when two drains overlap, only the one that gets a
      // non-null type writes it.
      Integer type = pendingTypes.remove(key);
      if (type != null) {
        putTyped(key, pendingValues.get(key), type);
      }
    }
    // Synchronous write, blocking only the worker thread.
    editor.commit();
  }

  public void applyPending() {
    // Same drain as commitPending, but on the caller's thread, and apply returns before the disk
    // write finishes.
    for (String key : ((AbstractMap<String, Integer>) pendingTypes).keySet()) {
      Integer type = pendingTypes.remove(key);
      if (type != null) {
        putTyped(key, pendingValues.get(key), type);
      }
    }
    editor.apply();
  }

  public void commit() {
    // Commits whatever the editor already holds without draining the pending maps.
    editor.commit();
  }

  public void postCommit(OnCommitListener listener) {
    handler.sendMessage(Message.obtain(handler, 0, listener));
  }

  public interface OnCommitListener {
    void onCommit();
  }

  public void putFloat(String key, float value) {
    pendingValues.put(key, value);
    pendingTypes.put(key, TYPE_FLOAT);
  }

  public void putInt(String key, int value) {
    pendingValues.put(key, value);
    pendingTypes.put(key, TYPE_INT);
  }

  public void putLong(String key, long value) {
    pendingValues.put(key, value);
    pendingTypes.put(key, TYPE_LONG);
  }

  public void putString(String key, String value) {
    if (value == null) {
      // ConcurrentHashMap rejects null values, so null is stored as an empty string instead.
      value = "";
    }
    pendingValues.put(key, value);
    pendingTypes.put(key, TYPE_STRING);
  }

  public void putBoolean(String key, boolean value) {
    pendingValues.put(key, value);
    pendingTypes.put(key, TYPE_BOOLEAN);
  }

  public void setValues(ConcurrentHashMap<String, Object> values) {
    this.pendingValues = values;
  }

  public void clearAll() {
    // Runs on the caller's thread; the pending maps are untouched, so still-pending keys are
    // written again on the next drain.
    editor.clear();
    editor.commit();
  }

  public void putIntDirect(String key, int value) {
    // Skips the pending maps; the value reaches disk only at the next commit or apply on this
    // editor.
    if (editor != null) {
      editor.putInt(key, value);
    }
  }

  public void putStringDirect(String key, String value) {
    if (editor != null) {
      editor.putString(key, value);
    }
  }

  /**
   * 超过最大待提交数量进行提交
   */
  public void flushIfFull() {
    // Counts distinct pending keys, e.g. five different keys trigger a drain, while re-putting one
    // key five times does not.
    if (pendingTypes.size() >= MAX_PENDING) {
      handler.sendEmptyMessage(0);
    }
  }
}
