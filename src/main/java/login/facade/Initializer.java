/*
 * Starts the login module with the host's context and reporter.
 */
package login.facade;

import android.content.Context;

public interface Initializer {

    void initialize(Context context, ErrorReporter errorReporter);
}
