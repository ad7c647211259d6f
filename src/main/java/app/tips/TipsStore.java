/*
 * Keeps a per-id shown flag in the "showtips" preferences under the key "id" plus the id, e.g. 7
 * becomes "id7"; unknown ids read false, and markShown saves with apply.
 */
package app.tips;

import android.content.Context;

public class TipsStore {
    public Context context;

    public TipsStore(Context context) {
		this.context = context;
    }

    public boolean hasShown(int id) {
		return this.context.getSharedPreferences("showtips", Context.MODE_PRIVATE).getBoolean("id" + id, false);
    }

    public void markShown(int id) {
		this.context.getSharedPreferences("showtips", Context.MODE_PRIVATE).edit().putBoolean("id" + id, true).apply();
    }
}
