/*
 * Declares a unit that initializes itself when loaded with a Context.
 */
package app.framework;

import android.content.Context;

public interface Module {
    void load(Context context);
}
