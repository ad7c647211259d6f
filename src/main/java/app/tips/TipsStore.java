package app.tips;

import android.content.Context;

public class TipsStore {
    public Context context;

    public TipsStore(Context context) {
		this.context = context;
    }

    public boolean hasShown(int id) {
		// Keys are "id" plus the number, e.g. "id7", in the "showtips" file.
		return this.context.getSharedPreferences("showtips", 0).getBoolean("id" + id, false);
    }

    public void markShown(int id) {
		this.context.getSharedPreferences("showtips", 0).edit().putBoolean("id" + id, true).apply();
    }
}
