/*
 * Wraps one app-private SharedPreferences file, named from a fixed prefix plus the package name,
 * for typed reads and writes. Each put method either writes on the calling thread or hands the
 * write to a new background task, depending on a global saved-state-sync switch. Both paths end in
 * a commit method that edits and commits under one lock. The single Editor made in the constructor
 * is shared by every commit, so the lock guards each put-and-commit pair. Getters read straight
 * from the preferences without taking the lock.
 */
package agent.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.threadpool.ThreadPoolHelp;
import com.didichuxing.omega.sdk.common.threadpool.ThreadTaskObject;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SharedPrefs {

	public final SharedPreferences prefs;
	public final SharedPreferences.Editor editor;
	public final Lock lock;
	public final String keyPrefix = "com.didichuxing.omegasdk.alpha.android.agent.v1_";

	private String buildPrefsName(String appName)
	{
		return keyPrefix + appName;
	}

	public SharedPrefs(Context context)
	{
		lock = new ReentrantLock();
		// MODE_PRIVATE limits the file to this app; because the package name is part of the file
		// name, each app gets its own file.
		prefs = context.getSharedPreferences(buildPrefsName(context.getPackageName()), Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) public void putFloat(final String key, final float value)
	{
		// With the switch off, the write runs on a background task, so a read right after this
		// call may still see the old value. With it on, the value is committed before the method
		// returns.
		if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
			new ThreadTaskObject() {
				@Override
				public void run() {
					// Names the worker thread after this anonymous task class before it commits.
					ThreadPoolHelp.renameThread(Thread.currentThread(), this.getClass().getName());
					commitFloat(key, value);
				}
			}.start();
		} else {
			commitFloat(key, value);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) public void putInt(final String key, final int value)
	{
		if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
			new ThreadTaskObject() {
				@Override
				public void run() {
					ThreadPoolHelp.renameThread(Thread.currentThread(), this.getClass().getName());
					commitInt(key, value);
				}
			}.start();
		} else {
			commitInt(key, value);
		}

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) public void putLong(final String key, final long value)
	{
		if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
			new ThreadTaskObject() {
				@Override
				public void run() {
					ThreadPoolHelp.renameThread(Thread.currentThread(), this.getClass().getName());
					commitLong(key, value);
				}
			}.start();
		} else {
			commitLong(key, value);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) public void putString(final String key, final String value)
	{
		if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
			new ThreadTaskObject() {
				@Override
				public void run() {
					ThreadPoolHelp.renameThread(Thread.currentThread(), this.getClass().getName());
					commitString(key, value);
				}
			}.start();
		} else {
			commitString(key, value);
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) public void putBoolean(final String key, final boolean value)
	{
		if (!OmegaConfig.SWITCH_SAVED_STATE_SYNC) {
			new ThreadTaskObject() {
				@Override
				public void run() {
					ThreadPoolHelp.renameThread(Thread.currentThread(), this.getClass().getName());
					commitBoolean(key, value);
				}
			}.start();
		} else {
			commitBoolean(key, value);
		}
	}

	public boolean getBoolean(String key)
	{
		// A missing key reads as false; getInt and getLong likewise return 0 for absent keys, so
		// unset and zero look the same there.
		return prefs.getBoolean(key, false);
	}

	public Float getFloat(String key)
	{
		// An absent key returns null rather than 0, so callers can tell unset from zero.
		if (!prefs.contains(key)) {
			return null;
		}
		// Worked truncation: 3.14159f * 100 gives 314.159, the int cast gives 314, and dividing by
		// 100 gives 3.14. The cast truncates toward zero, so -1.239 becomes -1.23.
		float f = prefs.getFloat(key, 0);
		// truncated to two decimal places
		return (int) (f * 100.0f) / 100.0f;
	}

	public void commitFloat(String key, float value)
	{
		lock.lock();
		try {
			editor.putFloat(key, value);
			// commit() persists on the current thread before the lock is released, so concurrent
			// puts through the shared editor cannot interleave between edit and commit.
			editor.commit();
		} finally {
			lock.unlock();
		}
	}

	public void commitInt(String key, int value)
	{
		lock.lock();
		try {
			editor.putInt(key, value);
			editor.commit();
		} finally {
			lock.unlock();
		}
	}

	public void commitLong(String key, long value)
	{
		lock.lock();
		try {
			editor.putLong(key, value);
			editor.commit();
		} finally {
			lock.unlock();
		}
	}

	public void commitString(String key, String value)
	{
		lock.lock();
		try {
			editor.putString(key, value);
			editor.commit();
		} finally {
			lock.unlock();
		}
	}

	public void commitBoolean(String key, boolean value)
	{
		lock.lock();
		try {
			editor.putBoolean(key, value);
			editor.commit();
		} finally {
			lock.unlock();
		}
	}

	public int getInt(String key)
	{
		return prefs.getInt(key, 0);
	}

	public long getLong(String key)
	{
		return prefs.getLong(key, 0L);
	}

	public String getString(String key)
	{
		// The contains check comes first, so an absent key yields null.
		return prefs.contains(key) ? prefs.getString(key, null) : null;
	}

}
