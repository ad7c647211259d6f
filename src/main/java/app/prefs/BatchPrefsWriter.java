/*
 * Buffers typed preference writes in a value map and a map of type tags, and writes them to a
 * SharedPreferences.Editor on a background HandlerThread. Callers must supply the editor and the
 * value map through setEditor and setPendingValues before any put or flush. ConfigStore does this
 * and passes its own read cache as the value map. The put methods record the value and its type
 * under the object lock. commitIfNeeded or commitAsync posts a message whose handler calls flush,
 * which copies each tagged key into the editor and then calls apply.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.ConcurrentHashMap;

public class BatchPrefsWriter {

    public static final int TYPE_INT = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_FLOAT = 2;
    public static final int TYPE_STRING = 3;
    public static final int TYPE_BOOLEAN = 4;
    public static BatchPrefsWriter instance;
    /**
     * Keys still to be written, each mapped to a TYPE_ constant; flush removes each entry, so the
     * map's size is the count of unwritten keys.
     */
    public ConcurrentHashMap<String, Integer> pendingTypes;
    public SharedPreferences.Editor editor;
    public ConcurrentHashMap<String, Object> pendingValues;

    public Handler handler;
    public static final int COMMIT_THRESHOLD = 5;

    public interface OnCommitListener {

	public abstract void onCommit();
    }


    public BatchPrefsWriter() {
	pendingTypes = new ConcurrentHashMap<String, Integer>();
	HandlerThread thread = new HandlerThread(BatchPrefsWriter.class.getSimpleName());
	thread.start();
	handler = new Handler(thread.getLooper()) {

	    @Override
	    public void handleMessage(Message msg) {
		// Runs on the writer's own thread, so any listener is called there after apply has been
		// issued; commitIfNeeded sends no listener, so obj is null for its messages.
		flush();
		OnCommitListener onCommitListener = (OnCommitListener) msg.obj;
		if (onCommitListener == null) {
		    return;
		}
		onCommitListener.onCommit();
	    }
	};
    }

    /**
     * Converts through the value's text form: an Integer 7 becomes "7", then putInt stores 7. An
     * unknown type writes nothing.
     */
    private void writeValue(String key, Object oldValue, int type) {
	switch (type) {
	case TYPE_INT:
	    editor.putInt(key, Integer.parseInt(String.valueOf(oldValue)));
	    break;
	case TYPE_LONG:
	    editor.putLong(key, Long.parseLong(String.valueOf(oldValue)));
	    break;
	case TYPE_FLOAT:
	    editor.putFloat(key, Float.parseFloat(String.valueOf(oldValue)));
	    break;
	case TYPE_STRING:
	    editor.putString(key, String.valueOf(oldValue));
	    break;
	case TYPE_BOOLEAN:
	    editor.putBoolean(key, Boolean.parseBoolean(String.valueOf(oldValue)));
	    break;
	default:
	}
    }

    public static BatchPrefsWriter getInstance() {
	if (instance != null) {
	    return instance;
	}
	synchronized (BatchPrefsWriter.class) {
	    if (instance == null) {
		instance = new BatchPrefsWriter();
	    }
	    return instance;
	}
    }

    private void flush() {
	// The put methods hold this same lock, so a put cannot land between reading a key's value and
	// removing its type. Values stay in pendingValues after the write, so the shared cache keeps
	// serving them.
	for (String key : pendingTypes.keySet()) {
	    synchronized (this) {
		writeValue(key, pendingValues.get(key), pendingTypes.remove(key));
	    }
	}
	editor.apply();
    }

    /**
     * Only the editor is cleared; the pending maps are left as they are, so a later flush writes
     * those keys again.
     */
    public void clear() {
	editor.clear();
	editor.apply();
    }

    public void setEditor(SharedPreferences.Editor editor) {
	this.editor = editor;
    }

    /**
     * The listener rides in the message's obj field and is read back in handleMessage.
     */
    public void commitAsync(BatchPrefsWriter.OnCommitListener listener) {
	handler.sendMessage(Message.obtain(handler, 0, listener));
    }

    public synchronized void putFloat(String key, float value) {
	pendingValues.put(key, value);
	pendingTypes.put(key, TYPE_FLOAT);
    }

    public synchronized void putInt(String key, int value) {
	pendingValues.put(key, value);
	pendingTypes.put(key, TYPE_INT);
    }

    public synchronized void putLong(String key, long value) {
	pendingValues.put(key, value);
	pendingTypes.put(key, TYPE_LONG);
    }

    public synchronized void putString(String key, String value) {
	String actualValue = value;
	if (value == null) {
	    actualValue = "";
	}
	pendingValues.put(key, actualValue);
	pendingTypes.put(key, TYPE_STRING);
    }

    public synchronized void putBoolean(String key, boolean value) {
	pendingValues.put(key, value);
	pendingTypes.put(key, TYPE_BOOLEAN);
    }

    public void setPendingValues(ConcurrentHashMap<String, Object> pendingValues) {
	this.pendingValues = pendingValues;
    }

    public void commitIfNeeded() {
	// Flushes only once five or more keys are pending; with four it does nothing and the values
	// stay in memory.
	if (pendingTypes.size() < COMMIT_THRESHOLD) {
	    return;
	}
	handler.sendEmptyMessage(0);
    }

    /**
     * Goes straight to the editor and skips the pending maps, so nothing is saved until a later
     * apply or commit; with no editor set, the value is dropped.
     */
    public void putIntNow(String key, int value) {
	if (editor == null) {
	    return;
	}
	editor.putInt(key, value);
    }

    public void putStringNow(String key, String value) {
	if (editor == null) {
	    return;
	}
	editor.putString(key, value);
    }

    /**
     * Writes synchronously on the calling thread, and does not first move pending values into the
     * editor as flush does.
     */
    public void commit() {
	editor.commit();
    }
}
