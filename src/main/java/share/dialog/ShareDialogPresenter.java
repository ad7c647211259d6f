/*
 * Holds the activity given at construction in a public, final field.
 */
package share.dialog;

import android.app.Activity;

/**
 * The share panel's presenter, bound to the activity that shows the panel.
 */
public class ShareDialogPresenter {
    public final Activity activity;

    public ShareDialogPresenter(Activity activity) {
        this.activity = activity;
    }
}
