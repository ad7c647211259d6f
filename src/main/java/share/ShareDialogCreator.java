/*
 * Factory contract that produces a ShareDialogPresenter bound to the given activity.
 */
package share;

import android.app.Activity;

import share.dialog.ShareDialogPresenter;

public interface ShareDialogCreator {

    ShareDialogPresenter createDialog(Activity activity);

}
