/*
 * Lets callers obtain text built from an Android Context.
 */
package app.share.config;

import android.content.Context;

public interface TextProvider {

   String getText(Context context);

}
