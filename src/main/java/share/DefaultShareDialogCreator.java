/*
 * Supplies the ShareDialogCreator contract by building a new ShareDialogPresenter for each
 * activity passed in, with nothing cached.
 */
package share;

import android.app.Activity;

import share.dialog.ShareDialogPresenter;

public class DefaultShareDialogCreator implements ShareDialogCreator {

    @Override
    public ShareDialogPresenter createDialog(Activity activity) {
        return new ShareDialogPresenter(activity);
    }
}
