/*
 * Contract for a startup module: initialize receives a context, and getAlias gives the number that
 * a filter list can match to skip it.
 */
package app.container.init;

import android.content.Context;

public interface InitModule {

    void initialize(Context context);

    int getAlias();
}
